/*
 * Loads images from files, scales down those whose longer side is over 480 pixels while keeping
 * the aspect ratio, and writes images to files as JPEG.
 */
package com.evteza.util;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片的读取、压缩和保存
 */
public final class BitmapUtil {

	/** 压缩后的最大边长 */
	private static final int MAX_SIDE = 480;

	private BitmapUtil() {
	}

	/**
	 * 压缩: 边长超过 MAX_SIDE 的图片按比例缩小
	 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// The longer side becomes exactly 480. For example, 960x640 has side 960, so it becomes
		// 960*480/960=480 by 640*480/960=320. Integer division truncates any remainder.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
				bitmap.getHeight() * MAX_SIDE / side, true);
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 以JPEG格式保存
	 */
	public static void saveBitmap(String path, Bitmap bitmap, int quality) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			// Runs even when compress throws, so the file is always closed.
			out.close();
		}
	}
}
