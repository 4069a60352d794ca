/*
 * Clears the joining-game flag set by the routine start button and dismisses the home view's
 * loading dialog.
 */
package com.evteza.douwanView.gameModule;

import java.util.TimerTask;

/**
 * 刷新任务 -- 常规赛开始游戏
 *
 */
final class GameStartTimeoutTask extends TimerTask {

	private GameHomeView homeView;
	GameStartTimeoutTask(GameHomeView view) {
		homeView=view;
	}
	
	@Override
	public void run() {
		GameModuleActivityGroup.setJoiningGame(false);
		homeView.dismissLoadingDialog();

	}

}
