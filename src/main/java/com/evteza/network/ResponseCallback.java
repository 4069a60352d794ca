package com.evteza.network;

import com.evteza.protocol.BaseResponse;

/**
 * 请求的回调, 在UI线程执行
 */
public interface ResponseCallback {

    /** 收到服务器的回应 */
    void onResponse(BaseResponse response);

    /** 通信失败, code为RequestManager的结果码 */
    void onError(int code);
}
