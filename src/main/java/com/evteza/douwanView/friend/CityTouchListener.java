/*
 * Opens the search form's city dialog on touch only after a province has been picked, meaning
 * provinceId is not -1. Otherwise it shows the priv_isnull toast instead.
 */
package com.evteza.douwanView.friend;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;

/**
 * 搜索表单城市文本框触摸事件
 */
final class CityTouchListener implements View.OnTouchListener {

	private FriendForSearchView view;

	CityTouchListener(FriendForSearchView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The city dialog exists only once a province is chosen.
		if (view.provinceId != -1) {
			view.cityDialog.show();
		} else {
			ToastHelper.show(view, R.string.priv_isnull, Toast.LENGTH_SHORT);
		}
		// Returning false leaves the touch unconsumed, so the field still handles it.
		return false;
	}

}
