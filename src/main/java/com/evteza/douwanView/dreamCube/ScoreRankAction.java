/*
 * Reloads the score rank list from its first page, passed as the string "1".
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * @Title: ScoreRankAction.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 加载排行榜第一页
 */
public final class ScoreRankAction implements ActionCallback {
	private DreamScoreRankView view;

	public ScoreRankAction(DreamScoreRankView view) {
		this.view = view;
	}

	@Override
	public final void onAction() {
		view.loadPage("1");
	}
}
