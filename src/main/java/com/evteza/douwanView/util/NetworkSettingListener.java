/*
 * Click handler that keeps the activity and dialog given at construction. The activity starts the
 * system settings screen, so it must still be alive when the button is clicked.
 */
package com.evteza.douwanView.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 
 * 类介绍：无网络对话框的网络设置按钮处理对象
 * 
 */
final class NetworkSettingListener implements View.OnClickListener {
	private Activity activity;
	private AlertDialog dialog;

	NetworkSettingListener(Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Closes the dialog and opens the system wireless settings.
	 */
	public final void onClick(View v) {
		// The dialog is dismissed before the settings screen starts, so it is not still showing
		// when the user comes back.
		dialog.dismiss();
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
