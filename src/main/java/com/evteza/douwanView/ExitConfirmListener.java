/*
 * Exit action for the session-expired dialog shown by SessionReceiver; it calls
 * DouwanHome.exitApp.
 */
package com.evteza.douwanView;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 确认退出程序
 */
final class ExitConfirmListener implements ActionCallback {

    private DouwanHome home;

    ExitConfirmListener(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onAction() {
        home.exitApp();
    }
}
