/*
 * Keeps a static, process-wide map from string keys to soft references of bitmaps, so a bitmap can
 * be reused until the garbage collector clears it. put stores entries, contains and getReference
 * look them up, and clear empties the map. getDefaultUserImage chains getReference and put, so the
 * default avatar is decoded only when no live copy is cached.
 */
package com.evteza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evteza.douwanView.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BitmapCache {

	private static final String TAG = BitmapCache.class.getSimpleName();
	private static HashMap cache = new HashMap();

	public static void clear() {
		if (!cache.isEmpty()) {
			for (Iterator iter = cache.entrySet().iterator(); iter.hasNext();) {
				Map.Entry mapEntry = (Map.Entry) iter.next();
				SoftReference reference = (SoftReference) cache.get(mapEntry
						.getKey()); // 得到SoftReference<Bitmap>对象
				if (reference != null) {
					reference.get();
				}

				iter.remove(); // 将软引用 从cache中删除掉
			}
			cache.clear();
		}
	}

	/**
	 * An existing key is never replaced. Once the map reaches 40 entries, up to 8 are removed in
	 * HashMap iteration order, which is neither insertion nor use order and may include the entry
	 * just added; for example, the 40th distinct key leaves 32.
	 */
	public static void put(String key, SoftReference value) {
		if ((key == null) || ("".equals(key)))
			return;
		if (!cache.containsKey(key)) {
			cache.put(key, value);
		}
		// 缓存满时，最多移除8个条目
		if (cache.size() >= 40) {
			int i = 0;
			for (Iterator iter = cache.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				i++;
				Object entryKey = entry.getKey();
				SoftReference reference = (SoftReference) cache.get(entryKey); // 得到SoftReference<Bitmap>对象
				if (reference != null) {
					Bitmap b = (Bitmap) reference.get();// 通过强引用指向的Bitmap对象 引用未消除之前 不会被回收
					if (b != null) {
						b = null;
						String message = "ensureCapacity   释放    bitmap  i:  "
								+ i;
					}

				}
				iter.remove(); // 将软引用 从cache中删除掉

				if (i == 8) {
					break;
				}
			}

		}
	}

	public static boolean contains(String key) {
		return cache.containsKey(key);
	}

	public static Bitmap getDefaultUserImage() {
		Bitmap bitmap = null;
		if (cache.containsKey("local_defualt_user_img"))
			bitmap = (Bitmap) getReference("local_defualt_user_img").get();
		if ((bitmap == null) || ("".equals(bitmap))) {
			bitmap = BitmapFactory.decodeResource(MyApplication.getInstance()
					.getResources(), R.drawable.defualt_user_img);
			put("local_defualt_user_img", new SoftReference(bitmap));
		}
		return bitmap;
	}

	/**
	 * May return null. A reference whose bitmap was already collected is dropped from the map but
	 * still returned, so callers must check get() for null.
	 */
	public static SoftReference getReference(String key) {
		SoftReference reference = (SoftReference) cache.get(key);
		if ((reference == null) || (reference.get() == null)
				|| ("".equals(reference.get())))
			cache.remove(key);
		return reference;
	}
}
