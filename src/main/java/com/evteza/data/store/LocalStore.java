package com.evteza.data.store;

import android.content.Context;

import com.evteza.util.PrefsHelper;

/**
 * 本地保存的用户设置
 */
public class LocalStore {

	private static final String FILE_NAME = "douwan";

	private static final String KEY_GUIDE_FLAG = "guide_flag";

	private PrefsHelper prefs;

	public LocalStore(Context context) {
		prefs = new PrefsHelper(context, FILE_NAME);
	}

	/**
	 * 引导页是否已看过, "1" 为已看过
	 */
	public String getGuideFlag() {
		return prefs.getString(KEY_GUIDE_FLAG);
	}

	public void setGuideFlag(String flag) {
		prefs.putString(KEY_GUIDE_FLAG, flag);
	}
}
