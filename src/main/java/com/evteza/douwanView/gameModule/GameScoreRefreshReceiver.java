/*
 * Registered for a score view, it compares the game id carried by the broadcast with the view's
 * gameId before asking for a refresh.
 */
package com.evteza.douwanView.gameModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Reacts to the "game_module_action" broadcast by posting 1002, which reloads this view's game
 * info.
 */
final class GameScoreRefreshReceiver extends BroadcastReceiver {
    private GameScoreView view;

    GameScoreRefreshReceiver(GameScoreView gameScoreView) {
        this(gameScoreView, (byte) 0);
    }

    private GameScoreRefreshReceiver(GameScoreView gameScoreView, byte b) {
        this.view = gameScoreView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("game_module_action")) {
            // A missing extra reads as -2, which is not the wildcard -1, so nothing is posted
            // unless gameId itself is -2; for example, an extra of 5 posts 1002 for gameId 5, and
            // an extra of 3 posts nothing.
            int id = intent.getIntExtra("game_id_key", -2);
            String logMessage = "刷新游戏列表onReceive mGameId:" + this.view.gameId + ",id:" + id;
            // -1 means refresh for every game
            if (-1 == id || id == this.view.gameId) {
                Message msg = new Message();
                msg.what = 1002;
                this.view.eventHandler.sendMessage(msg);
            }
        }
    }
}
