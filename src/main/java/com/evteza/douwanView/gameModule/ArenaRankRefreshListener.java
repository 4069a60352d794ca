/*
 * Refresh callback for the arena rank view: it shows the view's loading state, then posts message
 * 0 to that view's handler, so the reload runs after the loading indicator is already up.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;

/** 竞技场排行刷新监听器 */
public final class ArenaRankRefreshListener implements ActionCallback {
	/** 排行视图 */
	private GameHomeMoreArenaRankView mGameHomeMoreArenaRankView;

	public ArenaRankRefreshListener(GameHomeMoreArenaRankView gameHomeMoreArenaRankView) {
		this.mGameHomeMoreArenaRankView = gameHomeMoreArenaRankView;
	}

	/** 刷新请求数据 */
	@Override
	public final void onAction() {
		mGameHomeMoreArenaRankView.showLoading();
		Message localMessage = new Message();
		localMessage.what = 0;
		mGameHomeMoreArenaRankView.handler.sendMessage(localMessage);
	}
}
