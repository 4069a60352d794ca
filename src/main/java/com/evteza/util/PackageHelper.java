/*
 * Checks whether a package is installed by asking PackageManager for its info, treating
 * NameNotFoundException as not installed. It also holds a shared path for a downloaded install
 * package.
 */
package com.evteza.util;

import android.content.pm.PackageManager;

/**
 * 已安装的程序包
 */
public final class PackageHelper {

	/** 下载的游戏安装包 */
	public static String apkPath = "";

	private PackageHelper() {
	}

	public static boolean isPackageInstalled(String packageName) {
		try {
			MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
