/*
 * Serializable holder for an untyped photo list; setPhotos stores the given list by reference.
 */
package com.evteza.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 照片列表, 用于保存状态和界面间传递
 */
public class PhotoListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List photos;

	public List getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}
}
