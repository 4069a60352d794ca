/*
 * One private message exchanged with another user: who the other party is (id, nickname, avatar,
 * distance), the text, a send state and a timestamp. MessageDao builds a database row from these
 * fields and uses its own direction flag to decide whether the other party is the sender or the
 * receiver.
 */
package com.evteza.data.message;

import java.io.Serializable;

import com.evteza.util.DateHelper;

/**
 * 一条私信, 由 MessageDao 写入数据库; 服务器的新消息回应也带它
 */
public class MessageItem implements Serializable {

	/**
	 * A fixed version number keeps serialized items readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 状态: 0 已发送, 1 发送中, 2 发送失败 */
	private int state;

	/** 对方的豆玩号 */
	private String userId;

	/** 对方的昵称 */
	private String nickname;

	/** 对方的头像地址 */
	private String photoUrl;

	/** 对方的距离 */
	private String distance;

	/** 内容 */
	private String content;

	/** 时间 (yyyy-MM-dd HH:mm:ss) */
	private String time;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	/**
	 * 时间设为当前时间
	 */
	public void setTime() {
		// No setter takes a time value, so getTime returns null until this has run, and afterwards
		// holds the moment of the call, to the second.
		this.time = DateHelper.formatNow("yyyy-MM-dd HH:mm:ss");
	}
}
