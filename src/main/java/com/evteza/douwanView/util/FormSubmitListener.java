/*
 * Submit handler for a three-field form: on click it reads the text of all three inputs, passes
 * them in order to the form callback, then dismisses the dialog.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evteza.douwanView.callback.FormCallback;

/**
 * 
 * 类介绍:表单提交事件处理类
 * 
 */
final class FormSubmitListener implements View.OnClickListener {
	private EditText firstInput;
	private EditText secondInput;
	private EditText thirdInput;
	
	private FormCallback callback;	
	private Dialog dialog;
	
	FormSubmitListener(EditText firstInput, EditText secondInput, EditText thirdInput, FormCallback callback, Dialog dialog){
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.thirdInput = thirdInput;
		this.callback = callback;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		String firstText = this.firstInput.getText().toString();
		String secondText = this.secondInput.getText().toString();
		String thirdText = this.thirdInput.getText().toString();
		// The callback is used without a null check, so one must be supplied; empty fields arrive
		// as empty strings.
		this.callback.onSubmit(firstText, secondText, thirdText);
		
		dialog.dismiss();
	}
}
