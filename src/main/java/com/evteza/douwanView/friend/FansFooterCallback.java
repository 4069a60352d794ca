/*
 * Loads the next page of the fans list when its footer is tapped. The fansCanLoadMore flag and a
 * network check guard the load, and the requested page is the current page plus one.
 */
package com.evteza.douwanView.friend;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * 粉丝列表加载更多回调事件
 */
final class FansFooterCallback implements ActionCallback {

	private FriendListView view;

	FansFooterCallback(FriendListView v) {
		this.view = v;
	}

	/**
	 * Clearing fansCanLoadMore before the request makes repeat taps return early.
	 */
	@Override
	public final void onAction() {
		if (!view.fansCanLoadMore) {
			return;
		}
		if (!NetworkUtil.checkNetworkAndPrompt(view)) {
			return;
		}
		view.fansCanLoadMore = false;
		// Example: with fansData at page 2, this requests page "3".
		FriendListView.loadFansPage(view, String.valueOf(view.fansData.getPage() + 1));
	}

}
