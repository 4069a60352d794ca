package com.evteza.douwanView.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 在画布上画一行文字: 在给定宽度内居中, 可设透明度
 */
public final class TextDrawer {

	private Paint paint;
	private String text = "";
	private int x;
	private int y;
	private int width;

	public TextDrawer() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(18);
		paint.setColor(0xFF000000);
	}

	/**
	 * @param text 文字
	 * @param x 区域左边
	 * @param y 基线
	 * @param width 区域宽度, 文字在其中居中
	 * @param alpha 透明度 0-255
	 */
	public final void setText(String text, int x, int y, int width, int alpha) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		paint.setAlpha(alpha);
	}

	public final void draw(Canvas canvas) {
		int textWidth = (int) paint.measureText(text);
		canvas.drawText(text, x + (width - textWidth) / 2, y, paint);
	}
}
