/*
 * Click handler that hides one layout, shows the other, then runs the action callback.
 */
package com.evteza.douwanView.util;

import android.view.View;
import android.widget.LinearLayout;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 
 * 类介绍：布局切换事件处理类
 * 
 */
final class LayoutToggleListener implements View.OnClickListener {
	private FooterLoadHelper footerLoadHelper;
	private LinearLayout layout; 
	private LinearLayout otherLayout;
	private ActionCallback callback;
	
	LayoutToggleListener(FooterLoadHelper footerLoadHelper, 
			LinearLayout layout, LinearLayout otherLayout, ActionCallback callback) {
		this.footerLoadHelper = footerLoadHelper;
		this.layout = layout;
		this.otherLayout = otherLayout;
		this.callback = callback;
	}

	public final void onClick(View v) {		
		layout.setVisibility(LinearLayout.GONE);		
		otherLayout.setVisibility(LinearLayout.VISIBLE);

		// The callback is called without a null check, so one must be supplied; it runs only after
		// both visibility changes.
		callback.onAction();
	}
}
