package com.evteza.douwanView.message;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.callback.ActionCallback;

// 确认删除聊天界面的整个对话 (选项菜单)
final class DeleteChatCallback implements ActionCallback {
	private MessageSendInfoView view = null;
	
	DeleteChatCallback(MessageSendInfoView view) {
		this.view = view;
	}
	@Override
	public final void onAction() {
		MessageDao.deleteTalk(view.dbHelper.getWritableDatabase(), view.talkerName);
		view.refreshList();
	}
}
