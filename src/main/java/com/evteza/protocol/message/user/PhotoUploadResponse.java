/*
 * Upload reply giving the new photo's id as an int and its relative path, the same kind of path
 * that PhotoInfo holds.
 */
package com.evteza.protocol.message.user;

import com.evteza.protocol.ServerResponse;

/**
 * 上传照片的回应: 照片ID和图片服务器上的路径
 */
public class PhotoUploadResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int photoId;

    /** 图片服务器上的路径, 例如 "a/b.jpg" */
    private String photoPath;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
