/*
 * AsyncTask whose background step returns null at once and that defines no onPostExecute, so
 * running it has no effect.
 */
package com.evteza.douwanView;

import android.os.AsyncTask;

/**
 * 客户端更新检查. 服务器没有更新请求, 所以这里什么也不查
 */
final class UpdateTask extends AsyncTask {

    private DouwanHome home;

    UpdateTask(DouwanHome home) {
        this.home = home;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }
}
