/*
 * Gives the fixed billing channel number and builds file paths inside the app's cache directory.
 */
package com.evteza.util;

import java.io.File;

/**
 * 设备相关: 渠道号和本地缓存路径
 */
public final class DeviceUtil {

	/** 计费使用的渠道号 */
	private static final int PRODUCT_ID = 1;

	private DeviceUtil() {
	}

	public static int getProductId() {
		return PRODUCT_ID;
	}

	/**
	 * 缓存目录下 dir 目录中的文件路径, 目录不存在时创建
	 */
	public static String getCachePath(String dir, String fileName) {
		// Needs MyApplication.onCreate to have run first, because getInstance returns null before
		// then.
		File folder = new File(MyApplication.getInstance().getCacheDir(), dir);
		folder.mkdirs();
		return new File(folder, fileName).getPath();
	}
}
