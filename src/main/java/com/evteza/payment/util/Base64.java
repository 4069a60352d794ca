package com.evteza.payment.util;

/**
 * Base64编码（标准字母表，不换行）
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		// android.util.Base64 从 API 8 起可用（minSdkVersion 8）
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
