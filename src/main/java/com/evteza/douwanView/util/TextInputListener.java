/*
 * Click handler for a text entry dialog that passes the field's text to the callback and
 * afterwards dismisses the dialog.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evteza.douwanView.callback.TextCallback;

/**
 * 
 * 类介绍:文本输入框确认事件处理类
 * 
 */
final class TextInputListener implements View.OnClickListener {
	private EditText input;
	private TextCallback callback;	
	private Dialog dialog;
	
	TextInputListener(EditText input, TextCallback callback, Dialog dialog){
		this.input = input;
		this.callback = callback;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		String text = this.input.getText().toString();
		// The callback must not be null, since it is called unchecked; the dialog closes only
		// after it returns.
		this.callback.onText(text);
		
		dialog.dismiss();
	}
}
