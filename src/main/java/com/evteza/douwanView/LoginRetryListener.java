/*
 * Retry action of the login failure dialog. It calls LoginActivity.login, which starts the login
 * and care sequence over.
 */
package com.evteza.douwanView;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 登录失败后重试
 */
final class LoginRetryListener implements ActionCallback {

    private LoginActivity activity;

    LoginRetryListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.login();
    }
}
