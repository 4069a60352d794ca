/*
 * Listens for the game module broadcast and asks DreamMainView to refresh, by posting message 6 to
 * its uiHandler, when the broadcast names every game (-1) or the game on screen.
 */
package com.evteza.douwanView.dreamCube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 游戏模块广播接收器。
 */
final class DreamRefreshReceiver extends BroadcastReceiver {

    private DreamMainView mainView;

    DreamRefreshReceiver(DreamMainView dreamMainView) {
        mainView = dreamMainView;
    }
    @Override
    public final void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals("game_module_action")) {
            // -2 is the default when the extra is absent, so such a broadcast never takes the -1
            // branch and matches only if gameId is -2.
            int id = intent.getIntExtra("game_id_key", -2);
            // id 为 -1 或与当前游戏一致时通知界面刷新
            if (-1 == id || id == mainView.gameId) {
                Message message = new Message();
                message.what = 6;
                mainView.uiHandler.sendMessage(message);
            }
        }
    }
}
