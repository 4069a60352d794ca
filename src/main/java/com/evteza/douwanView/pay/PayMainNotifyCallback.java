/*
 * Handles the server's answer to the notice sent before a recharge, keeping the notify code it was
 * built with. Status 0 hands that code to the activity's handleNotifyCode. Any other status
 * dismisses the progress dialog, then shows the server message, or for status 7 broadcasts the
 * session intent. A transport failure dismisses the dialog and shows not_response.
 */
package com.evteza.douwanView.pay;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.payment.util.ConfigInfo;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * 
 * 充值首先通知服务端相应
 */
final class PayMainNotifyCallback implements ResponseCallback {

	private PayMainActivity activity = null;

	private ConfigInfo.ENUM_NOTIFY_CODE notifyCode = null;

	PayMainNotifyCallback(PayMainActivity a, ConfigInfo.ENUM_NOTIFY_CODE code) {

		this.activity = a;
		this.notifyCode = code;
	}

	@Override
	public void onResponse(BaseResponse response) {

		if (((ServerResponse) response).getStatus() != 0) {

			this.activity.dismissProgress();

			ErrorResponse r = (ErrorResponse) response;

			if (r.getStatus() != 7) {

				ToastHelper.show(this.activity, r.getMessage(), Toast.LENGTH_LONG);

			} else {

				Intent sessionBroadcast = new Intent(
						"com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(sessionBroadcast);
			}

		} else {
			// The progress dialog is not dismissed on this path, so whatever handleNotifyCode
			// starts runs with it still showing.
			this.activity.handleNotifyCode(this.notifyCode);
		}

	}

	@Override
	public void onError(int n) {

		this.activity.dismissProgress();

		ToastHelper.show(this.activity, R.string.not_response, Toast.LENGTH_LONG);

	}

}
