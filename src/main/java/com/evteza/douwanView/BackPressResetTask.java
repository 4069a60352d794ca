/*
 * Sleeps about two seconds off the UI thread. onPostExecute then calls
 * DouwanHome.resetBackPressCount on the UI thread, which leaves a window for a second back press.
 */
package com.evteza.douwanView;

import android.os.AsyncTask;

/**
 * 第一次按返回键约2秒后重置计数
 */
final class BackPressResetTask extends AsyncTask {

    private DouwanHome home;

    BackPressResetTask(DouwanHome home) {
        this.home = home;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // An interrupt only shortens the wait; the reset still runs afterwards.
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        DouwanHome.resetBackPressCount(home);
    }
}
