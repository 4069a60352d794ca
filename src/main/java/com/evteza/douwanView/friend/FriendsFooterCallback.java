/*
 * Loads the next page of the followed-users list when its footer is tapped. The friendCanLoadMore
 * flag and a network check guard the load, and the page requested is the current page plus one.
 */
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
	 * Clearing friendCanLoadMore before the request makes repeat taps return early.
	 */
	@Override
	public final void onAction() {
		if (!view.friendCanLoadMore) {
			return;
		}
		if (!NetworkUtil.checkNetworkAndPrompt(view)) {
			return;
		}
		view.friendCanLoadMore = false;
		// Example: with friendData at page 1, this requests page "2".
		FriendListView.loadFriendPage(view, String.valueOf(view.friendData.getPage() + 1));
	}

}
