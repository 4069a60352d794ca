/*
 * A timer task that posts message 11 to the home view's UI handler each time the timer runs it.
 */
package com.evteza.douwanView.gameModule;

import java.util.TimerTask;

final class GameHomeTimerTask extends TimerTask {
    private GameHomeView view;

    GameHomeTimerTask(GameHomeView view) {
        this.view = view;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.view.uiHandler.sendEmptyMessage(11);
    }
}
