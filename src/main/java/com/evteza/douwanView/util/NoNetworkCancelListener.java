package com.evteza.douwanView.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * 
 * 类介绍：无网络对话框的取消按钮处理对象
 * 
 */
final class NoNetworkCancelListener implements View.OnClickListener {
	private AlertDialog dialog;
	private boolean isCancelable;
	private Activity activity;

	NoNetworkCancelListener(AlertDialog dialog, boolean isCancelable, Activity activity) {
		this.dialog = dialog;
		this.isCancelable = isCancelable;
		this.activity = activity;
	}

	/**
	 * Closes the dialog. A dialog that could not be cancelled also closes the activity that
	 * needed the network.
	 */
	public final void onClick(View v) {
		dialog.dismiss();

		if (!isCancelable) {
			activity.finish();
		}
	}
}
