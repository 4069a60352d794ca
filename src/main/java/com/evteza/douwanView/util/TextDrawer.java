/*
 * Holds one text with its area and alpha, set by setText, and paints it on every draw call with an
 * anti-aliased black paint of text size 18.
 */
package com.evteza.douwanView.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 在画布上画文字: 在给定宽度内居中, 放不下时折行, 可设透明度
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
		// 一行放不下时在空格处折行, 两边各留宽度的 1/16, 邻格的文字不相连
		String line = "";
		int lineY = y;
		for (String word : text.split(" ")) {
			String joined = line.length() == 0 ? word : line + " " + word;
			// The line.length() > 0 test puts a word that is wider than the limit by itself on its
			// own line, rather than leaving an empty line first. With width 160 the limit is 140
			// pixels.
			if (line.length() > 0 && paint.measureText(joined) > width * 7 / 8) {
				drawLine(canvas, line, lineY);
				line = word;
				lineY += (int) paint.getFontSpacing();
			} else {
				line = joined;
			}
		}
		drawLine(canvas, line, lineY);
	}

	private void drawLine(Canvas canvas, String line, int lineY) {
		int textWidth = (int) paint.measureText(line);
		// Centering example: x 20, width 160 and a measured line of 100 give a left edge of 20 +
		// 30 = 50.
		canvas.drawText(line, x + (width - textWidth) / 2, lineY, paint);
	}
}
