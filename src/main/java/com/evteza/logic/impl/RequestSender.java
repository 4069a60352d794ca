/*
 * Three standalone requests, each submitted through the shared RequestManager with the caller's
 * callback; no state is kept.
 */
package com.evteza.logic.impl;

import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.ClientRequest;

/**
 * 其它单项请求
 */
public class RequestSender {

    /** 请求开始练习游戏 */
    public void requestPractice(ResponseCallback callback) {
        // The command name sent is "send", with no arguments.
        ClientRequest request = new ClientRequest("send");
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /**
     * 发送一条文字: type 1为发给客服账号userId的消息, 10为梦想机的一句话(userId为"")
     */
    public void sendMessage(int type, String userId, String text, ResponseCallback callback) {
        // For type 10 the empty userId is still sent as the second value.
        ClientRequest request = new ClientRequest("sendMessage", type, userId, text);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /** 充值前通知服务器 */
    public void execute(ResponseCallback callback) {
        ClientRequest request = new ClientRequest("execute");
        RequestManager.getInstance().submitRequest(request, callback);
    }
}
