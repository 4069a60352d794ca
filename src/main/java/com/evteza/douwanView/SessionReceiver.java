/*
 * Shows one confirm dialog for each session-expired broadcast, unless one is already showing.
 */
package com.evteza.douwanView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * 会话失效广播: 询问重新登录或退出程序
 */
final class SessionReceiver extends BroadcastReceiver {

    private DouwanHome home;

    SessionReceiver(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 已经在询问时不再弹出
        if (home.dialog != null && home.dialog.isShowing()) {
            return;
        }
        // The dialog is kept on home so that the check above finds it on the next broadcast.
        // Reload runs home.loginCallback, and exit goes through ExitConfirmListener.
        home.dialog = MsgDialogHelper.showConfirmDialog(home,
                home.getResources().getString(R.string.session_is_over),
                R.string.bt_to_reload, R.string.bt_to_exit,
                home.loginCallback, new ExitConfirmListener(home));
    }
}
