package com.evteza.douwanView.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 大小改变时通知监听器的布局, 主程序用它得知输入法弹出或收起
 */
public class ResizeLayout extends LinearLayout {

	/**
	 * 布局大小改变的监听
	 */
	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener resizeListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnResizeListener(OnResizeListener listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
