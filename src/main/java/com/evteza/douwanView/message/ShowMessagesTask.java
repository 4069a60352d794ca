package com.evteza.douwanView.message;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.friend.FriendMianView;

/**
 * Shows the loaded (or requeried) chat: binds the adapter the first time, marks the open
 * conversation as read and scrolls to the last message. Runs on the UI thread.
 */
final class ShowMessagesTask implements Runnable {
	private MessageSendInfoView view = null;
	
	ShowMessagesTask(MessageSendInfoView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		// Nothing to show before the first load has finished.
		if (view.cursor == null) {
			return;
		}
		if (view.adapter == null) {
			view.adapter = new ChatMessageAdapter(view, view.cursor);
			view.chatListView.setAdapter(view.adapter);
		}
		// 打开的对话设为已读
		MessageDao.markAsRead(view.dbHelper.getWritableDatabase(), view.talkerName);
		DouwanHome.refreshBottomMenu();
		FriendMianView.refreshMenuBadge();
		new ScrollToBottomTask(view).execute();
	}
}
