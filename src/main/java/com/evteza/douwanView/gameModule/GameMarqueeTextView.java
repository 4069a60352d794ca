/*
 * Draws a single line of text that slides from right to left and restarts once it has left the
 * view, redrawing itself from onDraw for as long as scrolling is on. Callers must set the text and
 * color, optionally call setFastScroll, then call prepareScroll with the visible width and finally
 * startScroll. prepareScroll captures the text, paint and color as they are at that moment, and
 * setTextColor only stores the color for that paint.
 */
package com.evteza.douwanView.gameModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字符串的滚动显示
 * 
 */
public class GameMarqueeTextView extends TextView {
	private float textWidth = 0;				// 文字宽度
	private float startOffset = 0;				// 开始滚动的位置
	private float scrollOffset = 0;				
	private float textBaseline = 0;				// 文字的基准线
	private float drawOriginX = 0;
	private float wrapOffset = 0;				// 中途滚动的位置
	private boolean scrolling = false;			// 开始滚动?
	private Paint textPaint = null;				// 文字滚动Paint
	private CharSequence displayText = "";		// 显示的内容
	private float scrollSpeed = 0.5f;			// 滚动的速度
	private int textColor = Color.BLACK;		// 滚动的颜色
	
	/**
	 * 构造函数
	 */
	public GameMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 构造函数
	 */
	public GameMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 快速滚动
	 */
	public final void setFastScroll() {
		scrollSpeed = 2.0f;
	}

	/**
	 * 准备滚动
	 */
	public final void prepareScroll(float width) {
		displayText = super.getText();
		textPaint = super.getPaint();
		displayText = getText().toString();		// 仅限文本滚动
		textWidth = textPaint.measureText(displayText.toString());
		startOffset = width;
		scrollOffset = textWidth;								
		// The text is drawn at drawOriginX minus scrollOffset, and scrollOffset starts at
		// textWidth, so the first x is the given width and the text enters at the right edge.
		drawOriginX = startOffset + textWidth;				// 滚动初始位置
		// Wrapping happens once x falls below minus textWidth: with width 480 and textWidth 300,
		// the offset runs from 300 to past 1080, which takes 390 frames at speed 2.
		wrapOffset = startOffset + (2.0f * textWidth);		// 结束位置	
		// The baseline is approximated as the text size plus the top padding.
		textBaseline = getTextSize() + getPaddingTop();
		textPaint.setColor(textColor);						// 设置文本颜色
	}
	
	/**
	 * 开始滚动
	 */
	public final void startScroll() {
		scrolling = true;									// 设置为开始滚动
		invalidate();										// 更新
	}
	
	/**
	 * 画面生成
	 */
	@Override
    public void onDraw(Canvas canvas) {
		canvas.drawText(displayText, 0, displayText.length(), drawOriginX - scrollOffset, textBaseline, textPaint);	// 绘制文字
		
		if (scrolling) {							// 如果开始滚动
			scrollOffset += scrollSpeed;			// 按照当前速度移动
			if (scrollOffset > wrapOffset) {		// 回到初始位置,继续滚动
				scrollOffset = textWidth;
			}
			invalidate();							// 更新文字
		}
	}
	
	/**
     * 复原TextView
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        // For a TextView SavedState only the View-level state is restored, so the text and
        // selection that TextView saved are not reapplied.
        super.onRestoreInstanceState(((SavedState)state).getSuperState());
    }
    
	/**
	 * 保存TextView的状态
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}   	

    /**
     * 设置文字颜色
     */
    @Override
    public void setTextColor(int color) {
        textColor = color;
    }
}
