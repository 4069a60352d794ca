/*
 * Opens the amount dialog on finger down only after a card type is picked, since that dialog is
 * built from the chosen card's amounts; otherwise it shows a toast. Returns false so the touch is
 * not consumed.
 */
package com.evteza.douwanView.pay;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;

final class PayMoneyTouchListener implements OnTouchListener {
	private PayForCardActivity activity;

	PayMoneyTouchListener(PayForCardActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.selectedCardTypeIndex != -1) {
				activity.cardMoneyDialog.show();
			} else {
				ToastHelper.show(activity, R.string.pay_cardtype_isnull,
						Toast.LENGTH_SHORT);
			}
			break;
		}
		return false;
	}
}
