/*
 * Handles a pick in the card-type dialog: it shows the chosen name, clears the amount, stores the
 * index, turns that card's comma-separated amounts into display units and rebuilds the amount
 * dialog.
 */
package com.evteza.douwanView.pay;

import android.content.DialogInterface;

import com.evteza.payment.client.data.ClientCardInfo;
import com.evteza.util.StringUtils;

final class CardTypePickListener implements DialogInterface.OnClickListener {
	private PayForCardActivity activity;

	CardTypePickListener(PayForCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.cardTypeInput.setText(activity.cardTypeNames[which]);
		activity.cardMoneyInput.setText("");
		activity.selectedCardTypeIndex = which;
		activity.cardMoneyValues = ((ClientCardInfo) activity.cardInfoList
				.get(which)).getCardamount().split(",");
		// Each amount is divided by 100 with integer division, so "1000,5000" becomes "10" and
		// "50".
		for (int i = 0; i < activity.cardMoneyValues.length; i++) {
			activity.cardMoneyValues[i] = String.valueOf(StringUtils
					.toInt(activity.cardMoneyValues[i]) / 100);
		}
		activity.buildPickerDialog(which);
		activity.cardTypeDialog.dismiss();
	}
}
