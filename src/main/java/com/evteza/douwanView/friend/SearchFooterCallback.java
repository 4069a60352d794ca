/*
 * Loads the next page of search results when the list footer is tapped. The canLoadMore flag and a
 * network check guard the load, and the requested page is one past resultData's current page.
 */
package com.evteza.douwanView.friend;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * 搜索结果加载更多回调事件
 */
final class SearchFooterCallback implements ActionCallback {

	private FriendSearchResultListView view;

	SearchFooterCallback(FriendSearchResultListView v) {
		this.view = v;
	}

	/**
	 * Clearing canLoadMore before the request makes repeat taps return early.
	 */
	@Override
	public final void onAction() {
		if (!view.canLoadMore) {
			return;
		}
		if (!NetworkUtil.checkNetworkAndPrompt(view)) {
			return;
		}
		view.canLoadMore = false;
		// Example: with resultData at page 3, this requests page "4".
		FriendSearchResultListView.loadResultPage(view,
				String.valueOf(view.resultData.getPage() + 1));
	}

}
