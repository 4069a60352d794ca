package com.evteza.douwanView.common;

import android.content.Context;

import com.evteza.util.MyApplication;
import com.evteza.util.PrefsHelper;

/**
 * 微博账号的绑定状态, 保存在本地设置中. 授权由外部的微博服务给出
 */
public final class WeiboBinding {

	private static final String FILE_NAME = "weibo";

	private static final String KEY_BOUND = "bound";

	private WeiboBinding() {
	}

	/** 是否已绑定微博账号 */
	public static boolean isBound() {
		return "1".equals(new PrefsHelper(MyApplication.getInstance(), FILE_NAME).getString(KEY_BOUND));
	}

	/** 绑定的授权是否已过期; 本地不保存授权期限, 已绑定的一直有效 */
	public static boolean isExpired() {
		return false;
	}

	public static void setBound(Context context, boolean bound) {
		new PrefsHelper(context, FILE_NAME).putString(KEY_BOUND, bound ? "1" : "0");
	}
}
