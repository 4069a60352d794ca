/*
 * Touch listener that returns true only for ACTION_MOVE, consuming drags on the menu, while down,
 * up and other actions go on to the view's normal handling.
 */
package com.evteza.douwanView.friend;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费菜单上的滑动事件
 */
final class FriendMenuTouchListener implements View.OnTouchListener {

	private FriendMenuView menuView;

	FriendMenuTouchListener(FriendMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
