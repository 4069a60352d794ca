/*
 * Callback for the logout request sent on exit. Both methods are empty, so neither success nor
 * failure changes anything.
 */
package com.evteza.douwanView;

import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;

/**
 * 退出程序时的注销请求, 结果不处理
 */
final class LogoutCallback implements ResponseCallback {

    private DouwanHome home;

    LogoutCallback(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onResponse(BaseResponse response) {
    }
}
