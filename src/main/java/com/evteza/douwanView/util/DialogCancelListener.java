/*
 * Click handler that cancels the stored dialog and then calls the callback's onAction when one was
 * supplied.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 
 * 类介绍：对话框按钮上的取消事件处理对象
 * 
 */
final class DialogCancelListener implements View.OnClickListener {

	private Dialog dialog;
	private ActionCallback callback;
	
	DialogCancelListener(Dialog dialog, ActionCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v) {
		// Cancel happens before the callback, so onAction sees a dialog that is already cancelled.
		this.dialog.cancel();
		
		if(null != callback){
			callback.onAction();
		}
	}
}
