/*
 * On click, cancels the held dialog and afterwards runs the action callback if it is not null.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 
 * 关闭事件处理类
 * 
 */
final class DialogExitListener implements View.OnClickListener {

	private Dialog dialog;
	private ActionCallback callback;
	
	DialogExitListener(Dialog dialog, ActionCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v) {
		// Cancel comes before the callback, so the dialog is already closed when onAction runs.
		this.dialog.cancel();
		
		if(null != callback){
			callback.onAction();
		}
	}
}
