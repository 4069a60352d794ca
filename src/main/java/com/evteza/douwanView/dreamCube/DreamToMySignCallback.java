/*
 * Handles the sign-up status reply for DreamToMySignView, hiding its loading indicator first. On
 * success it stores the sign count and status on the view and, when both are present, shows either
 * the action button or the audience text; failures toast the server message, and status 7 sends
 * the session broadcast instead.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.network.ResponseCallback;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.bean.SignInfo;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

final class DreamToMySignCallback implements ResponseCallback {

	/** the DreamToMySignView instance */
	private DreamToMySignView view;

	DreamToMySignCallback(DreamToMySignView view) {
		this.view = view;
	}

	@Override
	public final void onError(int errorCode) {
		view.hideLoading();
		// 请求无响应提示
		ToastHelper.show(view, R.string.not_response, Toast.LENGTH_LONG);
	}

	@Override
	public final void onResponse(BaseResponse baseResponse) {
		view.hideLoading();
		ServerResponse serverResponse = (ServerResponse) baseResponse;
		// Status 0 means success, and the same response is then read as SignInfo.
		if (serverResponse.getStatus() == 0) {
			SignInfo signInfo = (SignInfo) baseResponse;
			view.signCount = signInfo.getSignCount();
			view.signStatus = signInfo.getSignStatus();
			if (view.signCount != null && view.signStatus != null) {
				// signCount must be a decimal integer string: "0" shows the action button, and any
				// other number such as "2" shows the audience text.
				if (Integer.valueOf(view.signCount).intValue() == 0) {
					view.audienceText.setVisibility(View.GONE);
					view.actionButton.setVisibility(View.VISIBLE);
				} else {
					view.actionButton.setVisibility(View.GONE);
					view.audienceText.setVisibility(View.VISIBLE);
				}
			}
		} else {
			view.hideLoading();
			ErrorResponse errorResponse = (ErrorResponse) baseResponse;
			// 错误原因
			int errcode = errorResponse.getStatus();
			if (errcode != 7) {
				// 失败原因toast提示
				ToastHelper.show(view, errorResponse.getMessage(), Toast.LENGTH_LONG);
			} else {
				// session过期 发出广播
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
