/*
 * Opens the city picker when the city field is touched, but only after a province has been picked;
 * otherwise it shows a toast asking for the province first.
 */
package com.evteza.douwanView.friend;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;

/**
 * 城市文本框触摸事件
 */
final class CityFieldTouchListener implements View.OnTouchListener
{
	private FriendSearchResultListView owner;

	CityFieldTouchListener(FriendSearchResultListView owner)
	{
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		// selectedProvince stays INVALID_POSITION until a province is chosen, so this test keeps
		// the city dialog from opening before it exists.
		if (owner.selectedProvince != AdapterView.INVALID_POSITION)
		{
			owner.cityDialog.show();
		}
		else
		{
			ToastHelper.show(owner, R.string.priv_isnull, Toast.LENGTH_SHORT);
		}
		// Returning false leaves the touch unconsumed, so the field still gets its normal touch
		// handling.
		return false;
	}
}
