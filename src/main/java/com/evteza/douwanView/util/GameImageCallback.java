package com.evteza.douwanView.util;

import android.widget.ImageView;

import com.evteza.douwanView.callback.TextCallback;

/**
 * 
 * 类介绍：游戏图片下载完成后显示到控件上
 * 
 */
final class GameImageCallback implements TextCallback {
	private StyledImageLoader loader;
	private ImageView imageView;

	GameImageCallback(StyledImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	/**
	 * Gets the local path of the finished download and shows it through the loader.
	 */
	public final void onText(String path) {
		loader.loadFromFile(imageView, path);
	}
}
