/*
 * Serializable home-page notice with an image address and a text. Both stay null until set, so
 * views that read them must allow for missing values.
 */
package com.evteza.data.model.entity;

import java.io.Serializable;

/**
 * 首页活动公告
 */
public class NoticeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 公告图片地址 */
	private String imageUrl;

	/** 公告内容 */
	private String content;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
