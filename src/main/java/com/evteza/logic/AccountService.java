package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 用户动态请求
 */
public interface AccountService {

    /** 读取用户动态, offset为起始记录 */
    void loadDynamics(String userId, int offset, ResponseCallback callback);
}
