/*
 * Pull-to-refresh for the game list: with a network it starts GameHomeRefreshTask, and otherwise
 * it ends the refresh at once so the list does not stay in refreshing state.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/** 擂台列表刷新加载监听 */
final class GameListRefreshAction implements ActionCallback {
	/** 游戏主页视图 */
	private GameHomeView mGameHomeView;

	GameListRefreshAction(GameHomeView gameHomeView) {
		this.mGameHomeView = gameHomeView;
	}
	
	/** 调用请求加载数据 */
	@Override
	public final void onAction() {
		if (NetworkUtil.checkNetworkAndPrompt(mGameHomeView)) {
			new GameHomeRefreshTask(mGameHomeView).execute(new String[0]);
		} else {
			mGameHomeView.gameListView.completeRefresh();
		}
	}
}
