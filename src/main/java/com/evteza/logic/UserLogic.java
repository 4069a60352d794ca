package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 用户资料相关请求
 */
public interface UserLogic {

    /** 为游客账号注册用户名和密码 */
    void register(String userName, String password, String clientId, ResponseCallback callback);

    /** 修改一项个人资料 */
    void modifyInfo(String key, String value, ResponseCallback callback);

    /** 上传照片, data为JPEG数据 */
    void uploadPhoto(byte[] data, ResponseCallback callback);

    /** 每日签到 */
    void signIn(ResponseCallback callback);
}
