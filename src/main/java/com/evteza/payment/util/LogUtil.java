/*
 * Forwards every message to Android's debug log under the given tag.
 */
package com.evteza.payment.util;

import android.util.Log;

/**
 * 计费日志
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
