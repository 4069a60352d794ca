/*
 * Process-wide singleton that wraps the game manager. init() fetches that manager, registers this
 * class's event handler on it, and copies the values of its game-info map into a list for views to
 * read. refresh() rebuilds the list from a fresh map; loading, reloading and cancelling are passed
 * straight through to the game manager. Two static helpers send broadcasts that carry a game id
 * under the key game_id_key. init() must run before any method that touches the game manager, the
 * map or the list.
 */
package com.evteza.douwanView.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evteza.logic.GameEventListener;
import com.evteza.logic.manager.GameManager;
import com.evteza.data.model.game.GameInfo;
import com.evteza.protocol.message.game.LordInfoResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 游戏列表管理类
 * 
 */
public class GameListManager   {
	private static final String TAG = GameListManager.class.getSimpleName();
	private static GameListManager instance = null;
	GameManager gameManager;

	private List gameList = null;
	Map gameInfoMap;
	private GameEventListener eventListener = new GameEventHandler(this);
	Context context;

	private GameListManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns null for an unknown id; the map is only set by init() or refresh(), so one of them
	 * must have run first.
	 */
	public final GameInfo getGameById(int gameId) {
		return true == gameInfoMap.containsKey(gameId) ? (GameInfo) gameInfoMap
				.get(gameId) : null;
	}

	/**
	 * Lazy creation is synchronized; the Context from the first call is kept, and contexts passed
	 * later are ignored.
	 */
	public static synchronized GameListManager getInstance(Context context) {
		if (instance == null) {
			instance = new GameListManager(context);
		}
		return instance;
	}

	/**
	 * Receivers read the game id from the extras under game_id_key; the helper sends through the
	 * given manager's stored context.
	 */
	static void broadcastGameModule(GameListManager manager, int gameId) {
		Intent intent = new Intent();
		intent.setAction("game_module_action");
		Bundle bundle = new Bundle();
		bundle.putInt("game_id_key", gameId);
		intent.putExtras(bundle);
		manager.context.sendBroadcast(intent);
	}

	static void broadcastLoadProgress(GameListManager manager, int gameId) {
		Intent intent = new Intent();
		intent.setAction("load_progress_action");
		Bundle bundle = new Bundle();
		bundle.putInt("game_id_key", gameId);
		intent.putExtras(bundle);
		manager.context.sendBroadcast(intent);
	}

	/**
	 * Clears and refills the list in the map's iteration order, so list positions follow the map
	 * and not any sort; it requires init() to have created the list.
	 */
	private void rebuildGameList() {
		gameList.clear();
		
		Iterator iter = gameInfoMap.values().iterator();
		while (iter.hasNext()) {
			GameInfo gameInfo = (GameInfo) iter.next();
			gameList.add(gameInfo);
		}
	}
	public final GameManager getGameManager() {
		return this.gameManager;
	}
	
	/**
	 * Returns whatever the game manager's download request returns, passing a callback bound to
	 * this manager and the requested game id.
	 */
	public final int loadGame(int gameId) {
		return gameManager.requestDownload(gameId, new GameDownloadCallback(this,
				gameId));
	}

	public final GameInfo getCurrentGame() {
		return gameManager.getCurrentGame();
	}

	public final List getGameList() {
		return gameList;
	}

	public final void startGame(int gameId) {
		gameManager.pauseDownload(gameId);
	}

	public final void cancelAll() {
		gameManager.cancelAll();
	}

	public final void init() {
		gameList = new ArrayList();
		
		gameManager = GameManager.getInstance(context);
		gameManager.setEventListener(eventListener);
		
		gameInfoMap = gameManager.getGameInfoMap();
		rebuildGameList();
	}

	public final void refresh() {
		gameInfoMap = gameManager.getGameInfoMap();
		rebuildGameList();
	}

	/**
	 * 向服务器重新读取游戏列表, 读完后广播 -3
	 */
	public final void reloadGameList() {
		gameManager.reloadGameList();
	}

	/**
	 * 最近一次读取的擂台信息
	 */
	public final LordInfoResponse getLordInfo() {
		return gameManager.getLordInfo();
	}

	/**
	 * After release the list is null, so getGameList returns null until init() runs again.
	 */
	public final void release() {
		GameManager.release();
		gameList = null;
	}


}
