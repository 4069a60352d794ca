/*
 * Opens the card-type dialog on finger down and returns false, so the touch is not consumed and
 * the field still receives it.
 */
package com.evteza.douwanView.pay;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class PayCardTypeTouchListener implements OnTouchListener {
	private PayForCardActivity activity;

	PayCardTypeTouchListener(PayForCardActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.cardTypeDialog.show();
			break;
		}
		return false;
	}
}
