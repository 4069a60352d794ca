package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 登录请求
 */
public interface LoginService {

    /** 用户名和密码登录 */
    void login(String userName, String password, ResponseCallback callback);
}
