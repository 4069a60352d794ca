/*
 * Reaches the score view through the login callback's host, hides its loading indicator and posts
 * 1004, so the handler draws the loading state and starts a new load.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;

final class GameScoreReloadListener implements ActionCallback {
    private LoginRequiredCallback host;

    GameScoreReloadListener(LoginRequiredCallback loginRequiredCallback) {
        this.host = loginRequiredCallback;
    }

    @Override
    public final void onAction() {
        this.host.host.view.hideLoading();
        Message eventMessage = new Message();
        eventMessage.what = 1004;
        this.host.host.view.eventHandler.sendMessage(eventMessage);
    }
}
