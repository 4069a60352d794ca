/*
 * Handles the reply to a request made from the lottery panel held by LotteryPanelHolder. Both
 * paths dismiss the panel's loading indicator first. Status 0 calls onRequestSuccess on the panel,
 * status 7 broadcasts the session intent, and any other status toasts the server message.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * 面板请求完成后的响应处理。
 */
final class PanelResponseCallback implements ResponseCallback {

    /**
     * LotteryPanelHolder。
     */
    private LotteryPanelHolder owner;

    /**
     * 构造方法。
     * @param owner LotteryPanelHolder
     */
    PanelResponseCallback(LotteryPanelHolder owner) {
        this.owner = owner;
    }

    /**
     * 请求无响应时的处理。
     * @see com.evteza.network.ResponseCallback
     */
    @Override
    public final void onError(int rCode) {
        owner.panel.dismissLoading();
        ToastHelper.show(owner.panel, R.string.not_response,
                Toast.LENGTH_SHORT);
    }

    /**
     * 请求完成时的处理。
     * @see com.evteza.network.ResponseCallback
     */
    @Override
    public final void onResponse(BaseResponse response) {
        owner.panel.dismissLoading();
        // Every reply, the successful ones included, is cast straight to ErrorResponse, so each
        // must be one.
        ErrorResponse err = (ErrorResponse) response;
        if (err.getStatus() == 0) { // 请求成功。
            owner.panel.onRequestSuccess();
        } else { // 请求失败。
            err = (ErrorResponse) response;
            if (err.getStatus() != 7) {
                ToastHelper.show(owner.panel, err.getMessage(),
                                Toast.LENGTH_SHORT);
            } else { // 会话失效
                // The session broadcast goes through the application instance, not the panel.
                Intent i = new Intent("com.evteza.broadcast.session");
                MyApplication.getInstance().sendBroadcast(i);
            }

        }
    }

}
