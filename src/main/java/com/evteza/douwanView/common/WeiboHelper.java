package com.evteza.douwanView.common;

import android.app.Activity;

/**
 * Stand-in: the microblog sign-in service is not rebuilt. The state is WeiboBinding's flag;
 * authorize hands nothing to any service, so it never signs in.
 */
public final class WeiboHelper {

	public static boolean isBound() {
		return WeiboBinding.isBound();
	}

	public static boolean isLoggedIn() {
		return WeiboBinding.isBound() && !WeiboBinding.isExpired();
	}

	/**
	 * 授权(bind 为 true 时同时绑定). 没有微博服务, 什么也不做
	 */
	public static void authorize(Activity activity, Boolean bind) {
	}
}
