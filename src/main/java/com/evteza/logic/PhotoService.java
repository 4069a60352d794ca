package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 相册相关请求
 */
public interface PhotoService {

    /** 删除照片 */
    void deletePhoto(int photoId, ResponseCallback callback);

    /** 设为头像 */
    void setAvatar(int photoId, ResponseCallback callback);
}
