/*
 * Text callback for the care message edit dialog. Blank input only gets a toast. Otherwise it
 * shows the activity's progress dialog and sends the text to the activity's current userId. The
 * reply goes to CareSendResponseListener along with the text.
 */
package com.evteza.douwanView.option;

import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.TextCallback;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.logic.impl.RequestSender;
import com.evteza.util.StringUtils;

final class CareMsgSendListener implements TextCallback {
	private OptionsCareActivity activity;
	
	CareMsgSendListener(OptionsCareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onText(String text) {
		if (StringUtils.isBlank(text)) {
			ToastHelper.show(activity, R.string.is_null_msg, Toast.LENGTH_LONG);
		} else {
			activity.progressDialog = MsgDialogHelper.showProgressDialog(activity, R.string.request_cont);
			RequestSender msgLogic = new RequestSender();
			// The text is also handed to the response listener so that a successful send can store
			// it locally.
			msgLogic.sendMessage(1, activity.userId, text, new CareSendResponseListener(activity, text));
		}
	}

}
