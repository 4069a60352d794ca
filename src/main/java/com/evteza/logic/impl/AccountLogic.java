/*
 * Each method builds a ClientRequest whose first value is the command name and whose other values
 * are the arguments in order. It then hands the request, with the caller's callback, to the shared
 * RequestManager. No reply is handled here, so results and errors reach only that callback. logout
 * is static and can be called without an instance; the other methods need one, built from a
 * Context.
 */
package com.evteza.logic.impl;

import android.content.Context;

import com.evteza.logic.AccountService;
import com.evteza.logic.LoginService;
import com.evteza.logic.PhotoService;
import com.evteza.logic.UserLogic;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.ClientRequest;

/**
 * 账号、资料和相册的请求
 */
public class AccountLogic implements UserLogic, PhotoService, AccountService, LoginService {

    private Context context;

    public AccountLogic(Context context) {
        this.context = context;
    }

    public void login(String userName, String password, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("login", userName, password);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    /**
     * 注销当前会话
     */
    public static void logout(ResponseCallback callback) {
        // The logout request carries no session value, only the command name.
        ClientRequest request = new ClientRequest("logout");
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void register(String userName, String password, String clientId,
            ResponseCallback callback) {
        // clientId is sent as the third value, after the user name and password.
        ClientRequest request = new ClientRequest("register", userName, password, clientId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void modifyInfo(String key, String value, ResponseCallback callback) {
        // Each call sends one key-value pair, so changing several fields needs several requests,
        // each with its own reply.
        ClientRequest request = new ClientRequest("modifyInfo", key, value);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void uploadPhoto(byte[] data, ResponseCallback callback) {
        // The photo bytes go into the request as they are; no size check or compression happens
        // here.
        ClientRequest request = new ClientRequest("uploadPhoto", data);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void signIn(ResponseCallback callback) {
        ClientRequest request = new ClientRequest("signIn");
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void loadDynamics(String userId, int offset, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("loadDynamics", userId, offset);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void deletePhoto(int photoId, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("deletePhoto", photoId);
        RequestManager.getInstance().submitRequest(request, callback);
    }

    public void setAvatar(int photoId, ResponseCallback callback) {
        ClientRequest request = new ClientRequest("setAvatar", photoId);
        RequestManager.getInstance().submitRequest(request, callback);
    }
}
