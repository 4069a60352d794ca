/*
 * Loads a remote image into an ImageView with optional styling: the bitmap can be turned grey,
 * compressed, transformed by a matrix, and set as the view's background instead of its content.
 * load() takes the URL from the view tag and buildUrl adds the user's image prefix. A live cache
 * entry is shown directly; otherwise the downloader is asked for the file, using a per-game folder
 * for game pictures. loadFromFile can re-encode the file as JPEG, caches the bitmap softly, then
 * applies the styling. The setters take effect on the next load().
 */
package com.evteza.douwanView.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evteza.logic.manager.DownPicType;
import com.evteza.logic.manager.ImageDownloader;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.BitmapCache;
import com.evteza.util.BitmapUtil;
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 
 * 图片加载类，可灰度化、设为背景或按游戏目录保存
 * 
 */
public class StyledImageLoader {
	private static final String TAG = StyledImageLoader.class.getSimpleName();
	private static UserInfo userInfo = MyApplication.getInstance().getUserInfo();
	private Boolean thumbnail = false;
	private Boolean asBackground = false;
	private Boolean compressJpeg = false;
	private Boolean grayscale = false;
	private Boolean compress = true;
	private DownPicType picType = DownPicType.DownPic_Head;
	private Matrix transform = null;
	private String fullUrl = "";
	private String originalUrl = "";
	
	private int gameId = -1;
	private String cacheKey;
	private static final String THUMB_SUFFIX = "_128x128";

	/**
	 * Returns null when no user is logged in or the user has no prefix. Outside thumbnail mode it
	 * inserts the suffix before the last dot, so prefix P with a/b.jpg gives Pa/b_128x128.jpg, and
	 * a URL without a dot yields an empty string. In thumbnail mode it returns the prefix plus the
	 * URL unchanged.
	 */
	public static String buildUrl(String url, boolean isThumbnail) {
		String retUrl = "";
		// 每次取当前登录用户的图片地址前缀, 类加载时可能还没有登录
		userInfo = MyApplication.getInstance().getUserInfo();
		if (userInfo == null
				|| StringUtils.isBlank(userInfo.getImageUrlPrefix())) {
			return null;
		}
		
		if (!isThumbnail) {			
			int dotIndex = url.lastIndexOf(".");
			if (dotIndex != -1){
				retUrl = userInfo.getImageUrlPrefix() 
						+ url.substring(0, dotIndex) + THUMB_SUFFIX
						+ url.substring(dotIndex, url.length());
			}
		}else{
			retUrl = userInfo.getImageUrlPrefix() + url;
		}
		
		return retUrl;
	}

	private void applyBitmap(ImageView imageView, Bitmap result) {
		if (result != null) {
			// The order matters: grey first, then compress, then the matrix, so a grey copy is
			// what gets compressed and the matrix works on the compressed result.
			Bitmap styled = result;
			// 灰度化
			if (true == grayscale) {
				// The copy keeps the source's width and height.
				int height = result.getHeight();
				// RGB_565 has no alpha channel, so transparent areas of the source become black in
				// the grey copy.
				styled = Bitmap.createBitmap(result.getWidth(), height, Bitmap.Config.RGB_565);
				
				Canvas canvas = new Canvas(styled);
				Paint paint = new Paint();
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 maps each pixel to its luminance, which gives the grey image.
				cm.setSaturation(0);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
				paint.setColorFilter(filter);
				canvas.drawBitmap(result, 0, 0, paint);
			}

			if (true == compress) {
				styled = BitmapUtil.processBitmap(styled);
			}

			if (true == asBackground) {
				if (transform != null) {
					// The matrix is applied with filtering on; without a matrix, the bitmap is
					// used as it is.
					styled = Bitmap.createBitmap(styled, 0, 0, styled
							.getWidth(), styled.getHeight(), transform, true);
					imageView.setBackgroundDrawable(new BitmapDrawable(styled));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(styled));
				}
			} else {
				imageView.setImageBitmap(styled);
			}
		}
	}

	void loadFromFile(ImageView imageView, String path) {
		Bitmap result = null;
		// With compressJpeg set, the decoded file is re-encoded as JPEG at quality 90 and decoded
		// again, so the cached and shown bitmap carries JPEG loss.
		if (true == compressJpeg) {
			Bitmap decoded = BitmapFactory.decodeFile(path);
			if (decoded != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				decoded.compress(Bitmap.CompressFormat.JPEG, 90, baos);// 0-100
				byte[] bytes = baos.toByteArray();
				
				result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} else {
			result = BitmapFactory.decodeFile(path);
		}
		if (result != null) {
			// The unstyled bitmap is what gets cached, so a later load can style the same cached
			// image differently.
			BitmapCache.put(cacheKey, new SoftReference<Bitmap>(result));
			applyBitmap(imageView, result);
		}
	}

	public final void setGameId(int gameId) {
		this.gameId = gameId;
	}
	
	public final void setTransform(Matrix matrix) {
		this.transform = matrix;
	}

	public final void load(ImageView imageView) {
		userInfo = MyApplication.getInstance().getUserInfo();
		if (imageView.getTag() != null) {
			originalUrl = imageView.getTag().toString();
		}
		
		if (StringUtils.isBlank(originalUrl) || userInfo == null
				|| StringUtils.isBlank(userInfo.getImageUrlPrefix())) {
			return;
		}
		
		fullUrl = buildUrl(originalUrl, thumbnail);
		
		// Thumbnail mode keys the cache by the full address and the other mode by the raw tag URL.
		cacheKey = (true == thumbnail) ? fullUrl : originalUrl;

		// A hit requires the soft reference to still hold a bitmap; an entry whose bitmap was
		// collected falls through to a download.
		if (BitmapCache.contains(cacheKey)
				&& BitmapCache.getReference(cacheKey).get() != null
				&& !"null".equals(BitmapCache.getReference(cacheKey).get())
				&& !"".equals(BitmapCache.getReference(cacheKey).get())) {
			applyBitmap(imageView, (Bitmap) BitmapCache.getReference(cacheKey).get());
		} else {
			String savePath = "";
			// Game pictures are saved under games/<gameId>, which becomes games/-1 when setGameId
			// was not called; this download call takes no picture type.
			if (picType == DownPicType.DownPic_Game) {
				String gamePath = "games" + File.separator + gameId;
				savePath = ImageDownloader.download(fullUrl, gamePath,
						new GameImageCallback(this, imageView));
			} else {				
				savePath = ImageDownloader.download(fullUrl,
						new ImageCallback(this, imageView),
						picType);
			}
			// A non-blank path means the file is ready and is decoded now; otherwise display is
			// left to the callback passed above.
			if (!StringUtils.isBlank(savePath)) {					
				loadFromFile(imageView, savePath);
			}
		}
	}

	public final void setAsBackground(Boolean value) {
		this.asBackground = value;
	}

	public final void setThumbnail(Boolean value) {
		this.thumbnail = value;
	}

	/**
	 * Each type setter can only switch its type on: passing false keeps the current type, the last
	 * true call wins, and head pictures are the default.
	 */
	public final void setAdvType(Boolean value) {
		if (value) {
			this.picType = DownPicType.DownPic_Adv;
		}
	}

	public final void setPrizeType(Boolean value) {
		if (value) {
			this.picType = DownPicType.DownPic_Prize;
		}
	}

	public final void setGameType(Boolean value) {
		if (value) {
			this.picType = DownPicType.DownPic_Game;
		}
	}

	public final void setCompress(Boolean value) {
		this.compress = value;
	}
}
