package com.evteza.douwanView.message;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.callback.ActionCallback;

// 确认删除对话
final class DeleteConversationCallback implements ActionCallback {
	private MessageListView listView = null;
	private String talkerName = null;
	
	DeleteConversationCallback(MessageListView view, String talkerName) {
		this.listView = view;
		this.talkerName = talkerName;
	}
	@Override
	public final void onAction() {
		// The list has loaded before its menu can open, so the database is already open.
		MessageDao.deleteTalk(listView.database, talkerName);
		listView.refreshList();
	}
}
