/*
 * Sends the two recharge queries through the shared RequestManager, and each reply goes only to
 * the callback passed in. queryPayHistory sends the offset unchanged, so paging is up to the
 * caller.
 */
package com.evteza.logic.impl;

import com.evteza.logic.IDataRequester;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.ClientRequest;

/**
 * 充值信息请求
 */
public class DataRequesterImpl implements IDataRequester {

    public void queryPayInfo(ResponseCallback callback) {
        ClientRequest request = new ClientRequest("queryPayInfo");
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void queryPayHistory(int offset, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("queryPayHistory", offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }
}
