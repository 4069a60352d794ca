/*
 * Exit action of the login failure dialog. Finishing LoginActivity closes the startup screen
 * without opening the home screen.
 */
package com.evteza.douwanView;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 登录失败后退出程序
 */
final class LoginExitListener implements ActionCallback {

    private LoginActivity activity;

    LoginExitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
