/*
 * Refreshes the user info screen. When logout is true, it first unbinds the weibo account with
 * WeiboBinding.setBound(false).
 */
package com.evteza.douwanView.common;

import com.evteza.douwanView.user.UserInfoActivity;

/**
 * 用户资料页的微博操作
 */
public final class ActivityHelper {

	/**
	 * logout 为 true 时注销微博(解除绑定), 然后刷新资料页
	 */
	public static void refresh(UserInfoActivity activity, boolean logout) {
		if (logout) {
			WeiboBinding.setBound(activity, false);
		}
		activity.refreshInfo();
	}
}
