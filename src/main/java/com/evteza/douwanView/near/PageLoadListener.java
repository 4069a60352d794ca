/*
 * Callback that asks the NearFrientListView for the next page of nearby friends, one request at a
 * time.
 */
package com.evteza.douwanView.near;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

final class PageLoadListener implements ActionCallback {
	private NearFrientListView listView;
	
	PageLoadListener(NearFrientListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onAction() {
		if (listView.canLoadMore && NetworkUtil.checkNetworkAndPrompt(listView)) {
			// Clearing the flag first makes later calls do nothing until something sets
			// canLoadMore back to true. For example, cached page 2 leads to a request for "3".
			listView.canLoadMore = false;
			listView.loadPage(String.valueOf(listView.nearFriendCache.getPage() + 1));
		}
	}

}
