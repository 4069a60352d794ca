/*
 * Click handler that cancels its dialog and passes the current altChoiceFlag, which
 * MsgCheckBoxAltListener sets, to the choice callback.
 */
package com.evteza.douwanView.util;

import android.app.Dialog;
import android.view.View;

import com.evteza.douwanView.callback.ChoiceCallback;

/**
 * 
 * 类介绍：确认
 * 
 */
final class MsgChoiceAltListener implements View.OnClickListener {

	private Dialog dialog;
	private ChoiceCallback callback;
	
	MsgChoiceAltListener(Dialog dialog, ChoiceCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View v) {
		this.dialog.cancel();
		
		if(null != callback){
			// The flag is read at click time, so it reflects the last change of the box.
			callback.onChoice(MsgDialogHelper.altChoiceFlag);
		}
	}
}
