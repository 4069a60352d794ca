/*
 * Retries the followed-users list from page 1. It posts message 3 (the progress indicator) to the
 * view's handler before requesting page "1".
 */
package com.evteza.douwanView.friend;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 重新加载关注列表第一页
 */
final class FriendRetryListener implements ActionCallback {

	private FriendListView view;

	FriendRetryListener(FriendListView v) {
		this.view = v;
	}

	@Override
	public final void onAction() {
		// 进度条
		Message msg = new Message();
		msg.what = 3;
		view.handler.sendMessage(msg);
		FriendListView.loadFriendPage(view, "1");
	}

}
