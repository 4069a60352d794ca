/*
 * Receives the result of the daily billing entry call.
 */
package com.evteza.douwanView.pay;

import com.evteza.common.CoinCounter;
import com.evteza.payment.imp.Icallback;
import com.evteza.util.DateHelper;

final class PayStatusCallback implements Icallback {

	private PayMainActivity activity;

	PayStatusCallback(PayMainActivity activity) {
		this.activity = activity;
	}

	public void fail(int code, String message) {
		CoinCounter.entryFailed = true;

		// Only a failure stores today's date, so PayMainActivity skips the entry for the rest of
		// that day; after a success the entry is called again on each open.
		activity.dailyRecord.setLastEntryDate(DateHelper.formatNow("yyyyMMdd"));
	}

	public void success(int code, String message) {
		CoinCounter.entryFailed = false;
	}
}
