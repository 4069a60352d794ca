/*
 * Handles the sign-up request's reply for DreamToMySignView after hiding its loading indicator.
 * Success shows a toast with an icon and reveals the player text or swaps the action button for
 * the audience text, depending on the flag given at construction; failures toast the server
 * message or, on status 7, send the session broadcast.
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
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * @Title: SignResultCallback.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 报名请求的回调
 */
final class SignResultCallback implements ResponseCallback {
	/** the DreamToMySignView instance */
	private DreamToMySignView view;
	/**
	 * When true, success reveals playerText; when false, it hides actionButton and shows
	 * audienceText.
	 */
	private boolean showFirstLayout;

	SignResultCallback(DreamToMySignView view, boolean flag) {
		this.view = view;
		this.showFirstLayout = flag;
	}

	@Override
	public final void onError(int errorCode) {
		// With no reply, only a not_response toast is shown and the views are left unchanged.
		view.hideLoading();
		// 请求无响应提示
		ToastHelper.show(view, R.string.not_response, Toast.LENGTH_LONG);
	}

	@Override
	public final void onResponse(BaseResponse baseResponse) {
		view.hideLoading();
		ServerResponse serverResponse = (ServerResponse) baseResponse;
		if (serverResponse.getStatus() == 0) {
			// 报名成功的处理
			ToastHelper.showWithIcon(view, R.drawable.ok_msg, R.string.to_sign_success, Toast.LENGTH_LONG);
			if (showFirstLayout) {
				view.playerText.setVisibility(View.VISIBLE);
			} else {
				view.actionButton.setVisibility(View.GONE);
				view.audienceText.setVisibility(View.VISIBLE);
			}
		} else {
			// Any non-zero status is read as an ErrorResponse.
			ErrorResponse errorResponse = (ErrorResponse) baseResponse;
			// 错误原因
			int errcode = errorResponse.getStatus();
			// State 7 gets no toast here; like DreamToMySignCallback, it sends the session broadcast.
			if (errcode != 7) {
				// 状态异常的处理
				ToastHelper.show(view, errorResponse.getMessage(), Toast.LENGTH_LONG);
			} else {
				// session过期 发出广播
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
