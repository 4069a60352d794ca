/*
 * Reload action for the session-expired dialog. It keeps a progress dialog on DouwanHome, then
 * starts login(null).
 */
package com.evteza.douwanView;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * 会话失效对话框的"重新登录": 显示进度框, 用保存的账号重新登录
 */
final class HomeLoginCallback implements ActionCallback {

    private DouwanHome home;

    HomeLoginCallback(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onAction() {
        // The dialog is stored on home so that the login result can be dismissed later through
        // DouwanHome.dismissProgress.
        home.progressDialog = MsgDialogHelper.showProgressDialog(home,
                R.string.login_dialog_cont);
        home.login(null);
    }
}
