/*
 * Click handler that runs the optional action callback first and dismisses its dialog afterwards.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 
 * 类介绍：对话框操作事件处理类
 * 
 */
final class DialogActionListener implements View.OnClickListener {

	private ActionCallback callback;
	private Dialog dialog;
	
	DialogActionListener(ActionCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if(null != callback){
			callback.onAction();
		}
		// Dismiss runs even when the callback is null, closing the dialog after any callback work.
		dialog.dismiss();
	}
}
