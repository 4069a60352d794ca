/*
 * ServiceConnection whose callbacks are both empty, so a connection would neither keep the binder
 * nor react to a disconnect.
 */
package com.evteza.douwanView;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 主程序的服务连接; 程序中没有bindService, onDestroy里的unbindService会被忽略
 */
final class HomeServiceConnection implements ServiceConnection {

    private DouwanHome home;

    HomeServiceConnection(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
