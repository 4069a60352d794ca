/*
 * Handles the server's reply to a re-login from the chat view. Every outcome first hides the
 * loading dialog. Status 0 shows a success toast and runs the stored action. Other statuses show
 * the server's error text, except status 7, which sends the session broadcast instead; no reply
 * shows not_response.
 */
package com.evteza.douwanView.message;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.util.MyApplication;

final class LoginResponseCallback implements ResponseCallback {
	private MessageSendInfoView view = null;
	/**
	 * May be null, in which case a successful login only shows the toast.
	 */
	private ActionCallback listener = null;
	
	@Override
	public final void onResponse(BaseResponse response) {

		view.hideLoadingDialog();
		ServerResponse result = (ServerResponse) response;
		// 请求成功
		if (result.getStatus() == 0) {
			ToastHelper.showWithIcon(view, R.drawable.ok_msg,
					R.string.login_succes, Toast.LENGTH_SHORT);
			// 重新登录成功
			if(listener != null){
				listener.onAction();
			}
		} else {
			// Any non-zero status is cast to ErrorResponse, so the server must send that type on
			// failure.
			ErrorResponse error = (ErrorResponse) response;
			if (error.getStatus() != 7){
				ToastHelper.show(view, error.getMessage(), Toast.LENGTH_LONG);
			}else{
				// 发送广播
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
	@Override
	public final void onError(int error) {
		view.hideLoadingDialog();
		ToastHelper.show(view, R.string.not_response, Toast.LENGTH_LONG);
	}
	
	LoginResponseCallback(MessageSendInfoView view, ActionCallback listener){
		this.view = view;
		this.listener = listener;
	}
}
