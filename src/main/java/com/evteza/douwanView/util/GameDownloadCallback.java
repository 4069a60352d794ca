package com.evteza.douwanView.util;

import com.evteza.network.DownloadCallback;

/**
 * 
 * 游戏下载回调, 把下载进度广播出去
 * 
 */
final class GameDownloadCallback implements DownloadCallback {

	private GameListManager manager;
	private int gameId;

	GameDownloadCallback(GameListManager manager, int gameId) {
		this.manager = manager;
		this.gameId = gameId;
	}

	/**
	 * The state change after a failed download is broadcast by GameEventHandler.
	 */
	public final void onError(int code) {
	}

	public final void onProgress(int current, int total) {
		GameListManager.broadcastLoadProgress(manager, gameId);
	}
}
