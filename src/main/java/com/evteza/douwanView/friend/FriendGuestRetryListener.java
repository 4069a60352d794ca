package com.evteza.douwanView.friend;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 重新加载访客列表第一页
 */
final class FriendGuestRetryListener implements ActionCallback {

	private FriendGuestListView view;

	FriendGuestRetryListener(FriendGuestListView v) {
		this.view = v;
	}

	/**
	 * loadPage shows the progress dialog itself for page 1.
	 */
	@Override
	public final void onAction() {
		view.loadPage("1");
	}

}
