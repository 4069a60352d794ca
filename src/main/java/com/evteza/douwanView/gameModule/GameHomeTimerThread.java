/*
 * Counts seconds for the home view: about once a second it increments elapsedSeconds and posts
 * message 1, carrying the new count, to the UI handler.
 */
package com.evteza.douwanView.gameModule;

import android.os.Message;

final class GameHomeTimerThread extends Thread {
    /**
     * The loop runs until another thread sets this to false; an interrupt is only logged, and
     * counting continues.
     */
    boolean running = true;
    private GameHomeView view;

    GameHomeTimerThread(GameHomeView view) {
        this.view = view;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (this.running) {
            try {
                Thread.sleep(1000L);
                ++this.view.elapsedSeconds;
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = this.view.elapsedSeconds;
                this.view.uiHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
