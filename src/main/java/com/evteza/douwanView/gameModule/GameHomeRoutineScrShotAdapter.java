/*
 * Shows a game's screenshots as a vertical stack of image rows, one per URL string. A non-empty
 * list replaces all rows, while null or empty changes nothing, so the constructor only sets the
 * orientation. Valid URLs are loaded as game-type thumbnails tagged with the given game id, and
 * rows with invalid URLs are still added with the layout's default image.
 */
package com.evteza.douwanView.gameModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.util.StringUtils;

import java.util.List;

public class GameHomeRoutineScrShotAdapter extends LinearLayout {
	private Context context = null;			// 基准上下文
	private String currentUrl = null;		// 当前的URL
	
	/**
	 * 构造函数
	 */
	public GameHomeRoutineScrShotAdapter(Context context) {
		super(context);
		this.context = context;
		setData(null, 0);
	}
	
	/**
	 * 根据游戏ID加载游戏截屏
	 * @param lsOfImgUrl 图片地址
	 * @param gameId 游戏ID
	 */
	public final void setData(final List lsOfImgUrl, final int gameId) {
		this.setOrientation(LinearLayout.VERTICAL);
		if (null != lsOfImgUrl && lsOfImgUrl.size() > 0) {
			GameImageHolder imageHolder = new GameImageHolder();
			View v;
			int size = lsOfImgUrl.size();
			removeAllViews();
			for (int i = 0; i < size; i++) {
				v = LayoutInflater.from(context).inflate(R.layout.game_home_routine_screen_shot, null);
				v.setId(i);
				imageHolder.imageView = (ImageView) v.findViewById(R.id.imageViewScrShot);		// 找到ImageView
				// Elements must be Strings or the cast throws.
				currentUrl = (String) lsOfImgUrl.get(i);											// 获取截屏图片地址
				
				if (true == StringUtils.isValid(currentUrl)) {									// 如果URL有效
					// The loader gets only the ImageView, so the URL travels in its tag; the game
					// type, id and thumbnail settings must be set before load is called.
					imageHolder.imageView.setTag(currentUrl);									// 作为Tag保存
					try {
						StyledImageLoader imageLoad = new StyledImageLoader();					// 生成游戏截图
						imageLoad.setGameType(true);
						imageLoad.setGameId(gameId);
						imageLoad.setThumbnail(true);											
						imageLoad.load(imageHolder.imageView);
					} catch (Exception e) {
						String imageInfo = "CanvasImageTask in content_img: " + currentUrl;
					}
				}
				
				imageHolder.imageView.setDrawingCacheEnabled(false);
				this.addView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

}
