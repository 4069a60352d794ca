package com.evteza.douwanView.friend;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * 关注列表加载更多回调事件
 */
final class FriendsFooterCallback implements ActionCallback {

	private FriendListView view;

	FriendsFooterCallback(FriendListView v) {
		this.view = v;
	}

	/**
	 * friendLoading true means idle; clearing it before the request makes repeat taps return
	 * early.
	 */
	@Override
	public final void onAction() {
		if (!view.friendLoading) {
			return;
		}
		if (!NetworkUtil.checkNetworkAndPrompt(view)) {
			return;
		}
		view.friendLoading = false;
		FriendListView.loadFriendPage(view, String.valueOf(view.friendData.getPage() + 1));
	}

}
