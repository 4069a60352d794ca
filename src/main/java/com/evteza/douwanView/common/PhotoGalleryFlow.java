package com.evteza.douwanView.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 照片画廊. scrollEnabled 为 false 时一次滑动只移动一张照片
 */
public class PhotoGalleryFlow extends Gallery {

	/**
	 * true: 滑动按速度连续滚动; false: 每次滑动移到相邻的一张
	 */
	public boolean scrollEnabled = true;

	public PhotoGalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (scrollEnabled) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		// 向左滑看下一张, 向右滑看上一张
		int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
