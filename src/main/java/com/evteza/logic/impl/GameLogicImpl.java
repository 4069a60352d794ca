/*
 * Sends the game requests through the shared RequestManager. Every method except enterMatchQueue
 * submits with a callback, and only that callback gets the reply.
 */
package com.evteza.logic.impl;

import com.evteza.logic.GameLogic;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.ClientRequest;

/**
 * 游戏相关请求
 */
public class GameLogicImpl implements GameLogic {

    public void getGameRankList(int start, int gameId, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("getGameRankList", start, gameId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void getLordRankList(int start, int lordId, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("getLordRankList", start, lordId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void startLordGame(int lordId, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("startLordGame", lordId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /**
     * 放入发送队列, 不需要回应
     */
    public void enterMatchQueue(int gameId) {
        ClientRequest request = new ClientRequest("enterMatchQueue", gameId);
        // sendMessage takes no callback, so the caller is never told whether joining the queue
        // failed.
        RequestManager.getInstance().sendMessage(request);
    }

    public void uploadScore(int gameType, int gameId, int lordId, int orderId, int score,
            ResponseCallback callback) {
        // gameId and lordId are both sent whatever gameType is, so the request always carries all
        // five values in this order.
        ClientRequest request = new ClientRequest("uploadScore", gameType, gameId, lordId, orderId, score);
        RequestManager.getInstance().submitRequest(request, callback);
    }
}
