/*
 * Handles the reply to a login started from the home screen. Both outcomes first dismiss the
 * progress dialog. Status 0 shows a success toast and runs the pending callback if one was given,
 * while a network error shows a long toast.
 */
package com.evteza.douwanView;

import android.widget.Toast;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;

/**
 * 主程序重新登录的结果: 成功时提示并执行等待的回调, 失败时提示服务器的信息
 */
final class LoginResultCallback implements ResponseCallback {

    private DouwanHome home;

    /**
     * 登录成功后的回调, 可为 null
     */
    private ActionCallback callback;

    LoginResultCallback(DouwanHome home, ActionCallback callback) {
        this.home = home;
        this.callback = callback;
    }

    @Override
    public void onError(int code) {
        DouwanHome.dismissProgress(home);
        ToastHelper.show(home, R.string.not_response, Toast.LENGTH_LONG);
    }

    @Override
    public void onResponse(BaseResponse response) {
        DouwanHome.dismissProgress(home);
        ServerResponse result = (ServerResponse) response;
        if (result.getStatus() == 0) { // 登录成功
            ToastHelper.showWithIcon(home, R.drawable.ok_msg,
                    R.string.login_succes, Toast.LENGTH_SHORT);
            if (callback != null) {
                callback.onAction();
            }
        } else if (result.getStatus() != 7) { // 登录失败
            ToastHelper.show(home, result.getMessage(), Toast.LENGTH_LONG);
        }
    }
}
