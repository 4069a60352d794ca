package com.evteza.douwanView.friend;

import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索表单省份文本框触摸事件
 */
final class PrivTouchListener implements View.OnTouchListener {

	private FriendForSearchView view;

	PrivTouchListener(FriendForSearchView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the field still receive the touch.
		view.privDialog.show();
		return false;
	}

}
