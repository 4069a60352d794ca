/*
 * Click handler that dismisses its dialog only while the dialog is showing.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;

/**
 * 
 * 类介绍：对话框按钮上的取消事件处理对象
 * 
 */
final class DialogDismissIfShowingListener implements View.OnClickListener {

	private Dialog dialog;

	
	DialogDismissIfShowingListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// Because of the isShowing check, a click while the dialog is not showing does nothing.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
