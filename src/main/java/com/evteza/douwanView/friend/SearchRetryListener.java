/*
 * Repeats the last search after posting message 3 for the progress indicator. It runs the douwan
 * number search again when searchByName is set, otherwise the condition search from page "1".
 */
package com.evteza.douwanView.friend;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 重新搜索: 按豆玩号或按条件的第一页
 */
final class SearchRetryListener implements ActionCallback {

	private FriendSearchResultListView view;

	SearchRetryListener(FriendSearchResultListView v) {
		this.view = v;
	}

	@Override
	public final void onAction() {
		// 进度条
		Message msg = new Message();
		msg.what = 3;
		view.handler.sendMessage(msg);
		// searchByName is set by the number search
		if (view.searchByName) {
			view.searchByDouwanNo();
		} else {
			FriendSearchResultListView.loadResultPage(view, "1");
		}
	}

}
