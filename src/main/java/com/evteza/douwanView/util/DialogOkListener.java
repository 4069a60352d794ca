/*
 * Click handler that cancels its dialog and then calls the optional callback's onAction.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 
 * 退出事件处理类
 * 
 */
final class DialogOkListener implements View.OnClickListener {

	private Dialog dialog;
	private ActionCallback callback;
	
	DialogOkListener(Dialog dialog, ActionCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v) {
		// Cancel runs on every click; onAction follows it only when the callback is not null.
		this.dialog.cancel();
		
		if(null != callback){
			callback.onAction();
		}
	}
}
