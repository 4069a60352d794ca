/*
 * Loads the next rank page when more may be loaded and a network is available.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

final class DreamScoreRankRefreshAction implements ActionCallback {
	private DreamScoreRankView view;

	DreamScoreRankRefreshAction(DreamScoreRankView view) {
		this.view = view;
	}

	@Override
	public final void onAction() {
		// 加载下一页
		if (view.canLoadMore && NetworkUtil.isNetworkAvailable(view)) {
			// Cleared before the request so further triggers do nothing until canLoadMore is true
			// again; from page 2 this requests "3".
			view.canLoadMore = false;
			int nextPage = view.rankDataSource.getPage() + 1;
			view.loadPage(String.valueOf(nextPage));
		}
	}
}
