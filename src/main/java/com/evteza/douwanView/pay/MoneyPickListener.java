/*
 * Handles a pick in the amount dialog by showing the chosen amount, storing its index for the pay
 * button and closing the dialog.
 */
package com.evteza.douwanView.pay;

import android.content.DialogInterface;

final class MoneyPickListener implements DialogInterface.OnClickListener {
	private PayForCardActivity activity;

	MoneyPickListener(PayForCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.cardMoneyInput.setText(activity.cardMoneyValues[which]);
		activity.selectedMoneyIndex = which;
		activity.cardMoneyDialog.dismiss();
	}
}
