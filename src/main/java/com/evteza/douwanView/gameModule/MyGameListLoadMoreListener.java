/*
 * Loads the next routine game page when more pages remain.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.callback.ActionCallback;

/** 游戏主页加载更多监听器 */
final class MyGameListLoadMoreListener implements ActionCallback {
	/** 游戏主页视图 */
	private GameHomeView mGameHomeView;

	MyGameListLoadMoreListener(GameHomeView gameHomeView) {
		this.mGameHomeView = gameHomeView;
	}

	/** 加载下一页数据 */
	@Override
	public final void onAction() {
		if (mGameHomeView.routineCanLoadMore) {
			// Loading more is disabled before the request so repeated triggers are ignored; the
			// next page is the current one plus one, e.g. page 2 requests "3".
			GameHomeView.disableRoutineLoadMore(this.mGameHomeView);
			this.mGameHomeView.loadRoutinePage(String.valueOf(1 + this.mGameHomeView.routinePageState.getPage()), false);
		}
	}
}
