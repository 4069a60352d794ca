/*
 * Runs a short background pause while a progress dialog is on screen. onPreExecute stores the
 * dialog in the BottomMenuView's progressDialog field, doInBackground sleeps about 200 ms, and
 * onPostExecute cancels whatever dialog that field then holds.
 */
package com.evteza.douwanView.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * Shows a progress dialog while the task waits briefly in the background.
 */
final class ShowBarTask extends AsyncTask {
	private BottomMenuView bottomMenuView;

	ShowBarTask(BottomMenuView bottomMenuView) {
		this.bottomMenuView = bottomMenuView;
	}

	private static String sleepThenGetResult() {
		try {
			// An interrupt only ends the wait early; the same result string is still returned.
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}

		return "is_ok";
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return sleepThenGetResult();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (bottomMenuView.progressDialog != null) {
			bottomMenuView.progressDialog.cancel();
		}
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		// bottomMenuView.context must be an Activity, or this cast throws before the dialog is
		// shown.
		bottomMenuView.progressDialog = MsgDialogHelper.showProgressDialog((Activity) bottomMenuView.context,
				R.string.dialog_cont);
		super.onPreExecute();
	}
}
