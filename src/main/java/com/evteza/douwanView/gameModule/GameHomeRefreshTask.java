/*
 * Posts message 13 to the home view's UI handler from a background thread, and the handler runs
 * the work on its own thread; the task returns nothing and does nothing afterwards.
 */
package com.evteza.douwanView.gameModule;

import android.os.AsyncTask;

final class GameHomeRefreshTask extends AsyncTask {
    private GameHomeView view;

    GameHomeRefreshTask(GameHomeView view) {
        this(view, (byte) 0);
    }

    private GameHomeRefreshTask(GameHomeView view, byte b) {
        this.view = view;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.view.uiHandler.sendEmptyMessage(13);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
    }
}
