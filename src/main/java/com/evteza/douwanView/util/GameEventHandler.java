/*
 * Forwards each game change, by game id, to GameListManager.broadcastGameModule along with the
 * manager it was built with.
 */
package com.evteza.douwanView.util;

import com.evteza.logic.GameEventListener;

/**
 * 
 * 游戏管理器事件处理类, 把游戏状态变化广播出去
 * 
 */
final class GameEventHandler implements GameEventListener {

	private GameListManager manager;

	GameEventHandler(GameListManager manager) {
		this.manager = manager;
	}

	public final void onGameChanged(int gameId) {
		GameListManager.broadcastGameModule(manager, gameId);
	}
}
