/*
 * Builds one ClientRequest per call from the method name and its arguments, and submits it with
 * the caller's callback through the shared RequestManager. Replies reach only that callback, and
 * the class keeps no state. Identifier types differ between calls: requestUserInfo and
 * findUserByNo send the number as a string, while follow, unfollow and loadGuestList send an int.
 */
package com.evteza.logic.impl;

import com.evteza.logic.FriendService;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.ClientRequest;

/**
 * 好友相关请求
 */
public class FriendServiceImpl implements FriendService {

    public void requestUserInfo(String douwanNo, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("requestUserInfo", douwanNo);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void follow(int douwanNo, ResponseCallback callback) {
        // The int goes into the request as it is; follow and unfollow differ only in the command
        // name.
        ClientRequest request = new ClientRequest("follow", douwanNo);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void unfollow(int douwanNo, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("unfollow", douwanNo);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void searchUsers(String nickname, int sex, int province, int city, int offset,
            ResponseCallback callback) {
        // Selector positions, including -1, are sent unchanged; no mapping to region codes happens
        // here.
        ClientRequest request = new ClientRequest("searchUsers", nickname, sex, province, city,
                offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void findUserByNo(String douwanNo, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("findUserByNo", douwanNo);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void requestWatchList(int offset, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("requestWatchList", offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void requestWatcherList(int offset, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("requestWatcherList", offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /**
     * 每个回应已交给它的请求的callback, 服务器不另外推送, 这里不登记.
     * (定时请求只有一个, 留给MsgNotifyService的新消息轮询.)
     */
    public void addResponseListener(String rspName, ResponseCallback callback) {
    }

    public void loadGuestList(int userId, int offset, ResponseCallback callback) {
        // userId is an int here, while loadDynamics in AccountLogic takes a String.
        ClientRequest request = new ClientRequest("loadGuestList", userId, offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void requestNearList(double longitude, double latitude, String keyword, int offset,
            ResponseCallback callback) {
        // Coordinates of 0 and an empty keyword are sent as they are, so those values alone carry
        // the unknown-location and no-filter cases.
        ClientRequest request = new ClientRequest("requestNearList", longitude, latitude, keyword,
                offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }
}
