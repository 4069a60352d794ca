/*
 * The Application subclass publishes itself through a static getter and installs a process-wide
 * default CookieManager. That manager keeps server cookies for later requests. It also holds the
 * logged-in user and user name in public fields.
 */
package com.evteza.util;

import android.app.Application;

import com.evteza.protocol.message.user.UserInfo;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 程序的Application: 保存登录用户, 安装保存会话Cookie的CookieManager
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 当前登录的用户 */
	public UserInfo userInfo;

	/** 当前登录的用户名 */
	public String userName;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code run after onCreate can reach the context through getInstance.
		instance = this;
		// 服务器的会话保存在Cookie中
		CookieHandler.setDefault(new CookieManager());
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
