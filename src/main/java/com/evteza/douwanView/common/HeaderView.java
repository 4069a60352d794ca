package com.evteza.douwanView.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 主程序顶部栏. douwan_home_view 不带它, DouwanHome 只在找到时调用 init()
 */
public class HeaderView extends LinearLayout {

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void init() {
		setVisibility(View.VISIBLE);
	}
}
