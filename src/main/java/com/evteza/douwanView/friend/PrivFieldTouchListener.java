/*
 * Opens the province picker dialog whenever the province field is touched.
 */
package com.evteza.douwanView.friend;

import android.view.MotionEvent;
import android.view.View;

/**
 * 省份文本框触摸事件
 */
final class PrivFieldTouchListener implements View.OnTouchListener
{
	/**
	 * Opens the province picker built in onCreate.
	 */
	private FriendSearchResultListView owner;

	PrivFieldTouchListener(FriendSearchResultListView owner)
	{
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		owner.privDialog.show();
		// Returning false leaves the touch unconsumed.
		return false;
	}
}
