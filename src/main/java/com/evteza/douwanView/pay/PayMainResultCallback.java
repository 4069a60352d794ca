/*
 * Fills the recharge popup from the server's rule reply. On status 0 it stores the record list in
 * the static PayMainActivity.payRecords, shows the rule text, titles the popup with the first
 * record and labels the yes button as confirm. Other statuses show the server message, or
 * broadcast the session intent for status 7. A transport failure shows not_response. The progress
 * dialog is dismissed first on every path.
 */
package com.evteza.douwanView.pay;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.pay.PayRuleResponse;
import com.evteza.util.MyApplication;

/**
 * 
 * 充值首页-充值textview点击事件
 */
final class PayMainResultCallback implements ResponseCallback {

	private PayMainActivity activity = null;

	PayMainResultCallback(PayMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {

		this.activity.dismissProgress();

		if (((ServerResponse) response).getStatus() == 0) {

			PayRuleResponse result = (PayRuleResponse) response;

			// Being static, the list is shared by every PayMainActivity instance and replaced by
			// each successful reply.
			PayMainActivity.payRecords = result.getRecordList();

			this.activity.ruleText.setText(result.getRuleText());

			// 有按钮
			this.activity.popupTitleText.setText((CharSequence) PayMainActivity.payRecords
					.get(0));
			this.activity.popupYesButton.setText(R.string.CONFIRM);

		} else {

			ErrorResponse errorResponse = (ErrorResponse) response;

			if (errorResponse.getStatus() != 7) {

				ToastHelper.show(this.activity, errorResponse.getMessage(), Toast.LENGTH_LONG);

			} else {

				Intent sessionBroadcast = new Intent(
					"com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(sessionBroadcast);
			}

		}

	}

	@Override
	public void onError(int code) {
		this.activity.dismissProgress();

		ToastHelper.show(this.activity, R.string.not_response, Toast.LENGTH_LONG);

	}

}
