/*
 * Loads a remote image into an ImageView. load() reads the URL from the view's tag, builds the
 * full address from the logged-in user's image prefix, and shows a cached bitmap when a live one
 * is present. Otherwise it asks the image downloader for the file: it decodes the file at once
 * when a save path comes back, and otherwise leaves display to the callback it passed. Decoded
 * bitmaps go into the shared cache under a soft reference before they are shown. The thumbnail,
 * compress and progress bar setters take effect on the next load().
 */
package com.evteza.douwanView.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evteza.logic.manager.DownPicType;
import com.evteza.logic.manager.ImageDownloader;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.BitmapCache;
import com.evteza.util.BitmapUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.lang.ref.SoftReference;

/**
 * 
 * 类介绍：布局加载图片所用
 * 
 */
public class ImageLoader {
	/**
	 * userInfo is read again at each load(), because the class may load before the login.
	 * load() returns early while it is null or has a blank image prefix.
	 */
	private static final String TAG = ImageLoader.class.getSimpleName();
	private static UserInfo userInfo = MyApplication.getInstance().getUserInfo();
	/**
	 * When false, load() inserts THUMB_SUFFIX before the extension; when true, the URL is used
	 * unchanged after the prefix, and the cache key becomes the full address.
	 */
	private Boolean thumbnail = false;
	private Boolean compress = true;
	private DownPicType picType = DownPicType.DownPic_Photo;
	private ProgressBar progressBar;	
	/**
	 * Left unchanged when the next view has no tag, so load() then reuses the previous URL.
	 */
	private String url = "";
	public static final String THUMB_SUFFIX = "_128x128";
	private String resolvedUrl = "";
	private String cacheKey;

	/**
	 * With compress on, which is the default, the view gets the output of
	 * BitmapUtil.processBitmap instead of the raw bitmap. The progress bar is hidden only in
	 * thumbnail mode.
	 */
	private void showBitmap(ImageView imageView, Bitmap result) {
		if (result != null) {
			Bitmap compressed = null;
			if (true == compress) {
				compressed = BitmapUtil.processBitmap(result);
			}
			imageView.setImageBitmap((true == compress) ? compressed : result);

			if (true == thumbnail) {
				if (progressBar != null
						&& progressBar.getVisibility() == ProgressBar.VISIBLE)
					progressBar.setVisibility(ProgressBar.GONE);
			}
		}
	}

	/**
	 * A file that fails to decode is neither cached nor shown.
	 */
	void loadFromFile(ImageView imageView, String path) {
		Bitmap result = BitmapFactory.decodeFile(path);
		if (result != null) {
			BitmapCache.put(cacheKey, new SoftReference<Bitmap>(result));
			showBitmap(imageView, result);
		}
	}

	public final void load(ImageView imageView) {
		userInfo = MyApplication.getInstance().getUserInfo();
		if (imageView.getTag() != null) {
			url = imageView.getTag().toString();
		}

		if (StringUtils.isBlank(url) || userInfo == null
				|| StringUtils.isBlank(userInfo.getImageUrlPrefix())) {
			return;
		}

		// 非缩略图时在扩展名前加上尺寸后缀
		String prefixedUrl;
		if (userInfo != null && !StringUtils.isBlank(userInfo.getImageUrlPrefix())) {
			if (!thumbnail) {
				// Example with prefix P: the tag a/b.png gives Pa/b_128x128.png, while a tag with
				// no dot gives an empty address.
				int dotIndex = url.lastIndexOf(".");
				prefixedUrl = dotIndex != -1 ? userInfo.getImageUrlPrefix() + url.substring(0, dotIndex)
						+ THUMB_SUFFIX + url.substring(dotIndex, url.length()) : "";
			} else {
				prefixedUrl = userInfo.getImageUrlPrefix() + url;
			}
		} else {
			prefixedUrl = null;
		}
		resolvedUrl = prefixedUrl;
		
		// Thumbnail mode keys the cache by the full address and the other mode by the raw tag URL,
		// so one tag used in both modes fills two different entries.
		cacheKey = (true == thumbnail) ? resolvedUrl : url;

		// A hit needs the soft reference to still hold a bitmap; an entry whose bitmap was
		// collected falls through to a fresh download.
		if (BitmapCache.contains(cacheKey)
				&& BitmapCache.getReference(cacheKey).get() != null
				&& !"null".equals(BitmapCache.getReference(cacheKey).get())
				&& !"".equals(BitmapCache.getReference(cacheKey).get())) {
			showBitmap(imageView, (Bitmap) BitmapCache.getReference(cacheKey).get());
		} else {
			// A non-blank save path means the file is already on disk and is decoded right away;
			// otherwise display is left to the ImageRequestCallback given here.
			String savePath = ImageDownloader.download(resolvedUrl,
					new ImageRequestCallback(this, imageView),
					picType);
			if (!StringUtils.isBlank(savePath)) {					
				loadFromFile(imageView, savePath);
			}
		}
	}

	public final void setProgressBar(ProgressBar view) {
		this.progressBar = view;
	}

	public final void setThumbnail(Boolean value) {
		this.thumbnail = value;
	}

	public final void setCompress(Boolean value) {
		this.compress = value;
	}
}
