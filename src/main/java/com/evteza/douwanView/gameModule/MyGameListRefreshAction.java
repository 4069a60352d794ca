/*
 * Pull-to-refresh for the my-games list: with a network it starts MyGameListRefreshTask, and
 * otherwise it ends the refresh at once so the list doesn't stay refreshing.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/** 游戏列表刷新加载监听 */
final class MyGameListRefreshAction implements ActionCallback {
	/** 游戏主页视图 */
	private GameHomeView mGameHomeView;

	MyGameListRefreshAction(GameHomeView gameHomeView) {
		this.mGameHomeView = gameHomeView;
	}
	
	/** 调用请求加载数据 */
	@Override
	public final void onAction() {
		if (NetworkUtil.checkNetworkAndPrompt(mGameHomeView)) {
			new MyGameListRefreshTask(this.mGameHomeView).execute(new String[0]);
		} else {
			this.mGameHomeView.myGameListView.completeRefresh();
		}
	}
}
