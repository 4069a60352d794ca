/*
 * Serializable photo entry with a String id and a relative path; UserInfo.setHeadPhoto matches
 * photoId by equals and copies photoUrl into avatarUrl.
 */
package com.evteza.protocol.message.user;

import java.io.Serializable;

/**
 * 相册中的一张照片
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String here, while PhotoUploadResponse keeps the id as an int.
     */
    private String photoId;

    /** 图片服务器上的路径, 例如 "a/b.jpg" */
    private String photoUrl;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
