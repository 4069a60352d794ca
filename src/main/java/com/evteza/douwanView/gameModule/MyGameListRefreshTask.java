/*
 * Posts message 12 to the home view's UI handler from a background thread, and the handler acts on
 * it on its own thread; the task produces no result and uses none.
 */
package com.evteza.douwanView.gameModule;

import android.os.AsyncTask;

final class MyGameListRefreshTask extends AsyncTask {
    private GameHomeView view;

    MyGameListRefreshTask(GameHomeView homeView) {
        this(homeView, (byte) 0);
    }

    private MyGameListRefreshTask(GameHomeView homeView, byte b) {
        this.view = homeView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.view.uiHandler.sendEmptyMessage(12);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
    }
}
