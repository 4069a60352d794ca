/*
 * Persists user settings as strings in one preferences file through PrefsHelper: saved
 * credentials, guide and tip flags, the last billing-entry date and a per-install client id.
 * Getters built on getStringOrDefault return a fallback when nothing is saved. getGuideFlag and
 * getClientId use getString, and getClientId treats a null result as "not generated yet".
 */
package com.evteza.data.store;

import java.util.UUID;

import android.content.Context;

import com.evteza.util.PrefsHelper;

/**
 * 本地保存的用户设置
 */
public class LocalStore {

	private static final String FILE_NAME = "douwan";

	private static final String KEY_GUIDE_FLAG = "guide_flag";

	private static final String KEY_LOGIN_NAME = "login_name";

	private static final String KEY_PASSWORD = "password";

	private static final String KEY_USER_ID = "user_id";

	private static final String KEY_LOGIN_FLAG = "login_flag";

	private static final String KEY_CLIENT_ID = "client_id";

	private static final String KEY_LAST_ENTRY_DATE = "last_entry_date";

	private static final String KEY_PROP_TIP_FLAG = "prop_tip_flag";

	private static final String KEY_PLAYER_STATE = "player_state";

	private PrefsHelper prefs;

	public LocalStore(Context context) {
		prefs = new PrefsHelper(context, FILE_NAME);
	}

	/**
	 * 引导页是否已看过, "1" 为已看过
	 */
	public String getGuideFlag() {
		// LoginActivity shows the guide unless this returns exactly "1", so any other value,
		// including nothing saved, counts as not seen.
		return prefs.getString(KEY_GUIDE_FLAG);
	}

	public void setGuideFlag(String flag) {
		prefs.putString(KEY_GUIDE_FLAG, flag);
	}

	/**
	 * 登录名, 没有保存时为 ""
	 */
	public String getLoginName() {
		// On first run this empty value is what LoginActivity sends as the login name.
		return prefs.getStringOrDefault(KEY_LOGIN_NAME, "");
	}

	public void setLoginName(String loginName) {
		prefs.putString(KEY_LOGIN_NAME, loginName);
	}

	/**
	 * 登录密码, 没有保存时为 ""
	 */
	public String getPassword() {
		return prefs.getStringOrDefault(KEY_PASSWORD, "");
	}

	public void setPassword(String password) {
		prefs.putString(KEY_PASSWORD, password);
	}

	/**
	 * 用户id, 切换用户时为 "-1"
	 */
	public void setUserId(String userId) {
		prefs.putString(KEY_USER_ID, userId);
	}

	public void setLoginFlag(String flag) {
		prefs.putString(KEY_LOGIN_FLAG, flag);
	}

	/**
	 * 本机安装的固定标识, 第一次取时生成并保存
	 */
	public String getClientId() {
		// The first call finds nothing, stores a random UUID and returns it. Later calls return
		// the stored value, so the id stays fixed for this install's preferences.
		String clientId = prefs.getString(KEY_CLIENT_ID);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			prefs.putString(KEY_CLIENT_ID, clientId);
		}
		return clientId;
	}

	/**
	 * 上次调用计费入口的日期 (yyyyMMdd), 没有时为 ""
	 */
	public String getLastEntryDate() {
		// PaymentEntryCallback.fail writes today's date here in yyyyMMdd form.
		return prefs.getStringOrDefault(KEY_LAST_ENTRY_DATE, "");
	}

	public void setLastEntryDate(String date) {
		prefs.putString(KEY_LAST_ENTRY_DATE, date);
	}

	/**
	 * 宝物对战提示: "1" 显示, "0" 不再显示; 没有保存时为 "-1"
	 */
	public String getPropTipFlag() {
		// The "-1" default is neither "1" nor "0", so callers can tell a tip that was never set
		// from an explicit choice. getPlayerState instead defaults to "1".
		return prefs.getStringOrDefault(KEY_PROP_TIP_FLAG, "-1");
	}

	public void setPropTipFlag(String flag) {
		prefs.putString(KEY_PROP_TIP_FLAG, flag);
	}

	/**
	 * 梦想魔方提示: "1" 显示, "0" 不再显示; 没有保存时为 "1"
	 */
	public String getPlayerState() {
		return prefs.getStringOrDefault(KEY_PLAYER_STATE, "1");
	}

	public void setPlayerState(String state) {
		prefs.putString(KEY_PLAYER_STATE, state);
	}
}
