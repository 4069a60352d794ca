package com.evteza.douwanView.gameModule;

import android.os.AsyncTask;

/**
 * Background task whose only work is posting message 13 to the view's UI handler.
 */
final class GameHomeRefreshTask extends AsyncTask {
    private GameHomeView view;

    GameHomeRefreshTask(GameHomeView view2) {
        // The byte argument is ignored.
        this(view2, (byte) 0);
    }

    private GameHomeRefreshTask(GameHomeView view2, byte b) {
        this.view = view2;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        this.view.uiHandler.sendEmptyMessage(13);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    }
}
