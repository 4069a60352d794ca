/*
 * Turns each call into a ClientRequest named after the method, with its arguments in order, and
 * submits it with the caller's callback to the shared RequestManager. Only that callback receives
 * the reply. getDreamInfo, water, loadDreamWater, loadSignInfo and submitSign are not part of
 * DreamService, so callers need a DreamServiceImpl reference to reach them. No state is kept
 * between calls.
 */
package com.evteza.logic.impl;

import com.evteza.logic.DreamService;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.ClientRequest;

/**
 * 梦想机相关请求
 */
public class DreamServiceImpl implements DreamService {

    /** 读取梦想信息(梦想值、免费浇水次数) */
    public void getDreamInfo(String uid, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("getDreamInfo", uid);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /** 给他人的梦想树浇水 */
    public void water(String targetUid, String type, String requestId, ResponseCallback callback) {
        // All three values are sent as strings, in the order target, type, request id; nothing
        // here checks them.
        ClientRequest request = new ClientRequest("water", targetUid, type, requestId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void loadMyDream(String userId, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("loadMyDream", userId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void loadDreamTrees(int offset, ResponseCallback callback) {
        // The offset is sent unchanged, and no page size is added here.
        ClientRequest request = new ClientRequest("loadDreamTrees", offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void saveMyDream(String dream, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("saveMyDream", dream);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /** 给我浇水的记录 */
    public void loadDreamWater(int offset, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("loadDreamWater", offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void loadScoreRank(int offset, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("loadScoreRank", offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /** 报名状态 */
    public void loadSignInfo(ResponseCallback callback) {
        ClientRequest request = new ClientRequest("loadSignInfo");
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /** 报名, flag "1"为选手, "0"为观众 */
    public void submitSign(String flag, ResponseCallback callback) {
        // The flag string is sent as given; values other than "1" and "0" are not rejected here.
        ClientRequest request = new ClientRequest("submitSign", flag);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void requestLottery(String douWanNum, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("requestLottery", douWanNum);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void submitChallenge(String money, String lives, ResponseCallback callback) {
        // Money and lives are sent as strings, formatted the way the caller formatted them.
        ClientRequest request = new ClientRequest("submitChallenge", money, lives);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void uploadScore(int uploadState, String money, String leftLives,
            ResponseCallback callback) {
        // uploadState is the only number in the request. It is sent first, before the money and
        // remaining-lives strings.
        ClientRequest request = new ClientRequest("uploadScore", uploadState, money, leftLives);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void submitScore(String gameId, String score, String extra, ResponseCallback callback) {
        // gameId, score and extra are strings passed on unchanged, so no number conversion happens
        // here.
        ClientRequest request = new ClientRequest("submitScore", gameId, score, extra);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void requestTraining(ResponseCallback callback) {
        // The request carries only its name and no arguments.
        ClientRequest request = new ClientRequest("requestTraining");
        RequestManager.getInstance().submitRequest(request, callback);
    }
}
