/*
 * Handles the reply to the login started by SubmitActionListener. Both paths first dismiss the
 * activity's loading dialog. Status 0 shows a success toast and runs the optional callback. Other
 * statuses show the server's error text, except status 7.
 */
package com.evteza.douwanView.dreamCube;

import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;

/**
 * 登录请求完成后的响应处理类。
 * */
final class LoginResponseCallback implements ResponseCallback {

	/**
	 * 外层宿主类。
	 */
	private DreamLotteryListener holder;

	/**
	 * 登录成功后的回调。
	 */
	private ActionCallback callback;

	/**
	 * 构造方法。
	 * 
	 * @param outerHolder
	 *            DreamLotteryListener
	 * @param callback
	 *            ActionCallback
	 */
	LoginResponseCallback(DreamLotteryListener outerHolder,
			ActionCallback callback) {
		this.holder = outerHolder;
		this.callback = callback;
	}

	/**
	 * 登录请求无响应时的处理。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onError(int rCode) {
		holder.activity.dismissLoading();
		ToastHelper.show(holder.activity,
				R.string.not_response, Toast.LENGTH_LONG);

	}

	/**
	 * 登录请求完成时的处理。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onResponse(BaseResponse response) {
		holder.activity.dismissLoading();
		ServerResponse actResult = (ServerResponse) response;
		ErrorResponse err;
		// Success is read from the ServerResponse status; failed replies must be ErrorResponse
		// instances for the cast below.
		if (actResult.getStatus() == 0) { // 登录成功。
			ToastHelper.showWithIcon(holder.activity, R.drawable.ok_msg,
					R.string.login_succes, Toast.LENGTH_SHORT);
			// A null callback is allowed and just skips the follow-up.
			if (callback != null) {
				callback.onAction();
			}
		} else { // 登录失败。
			err = (ErrorResponse) response;
			// Status 7, which other callbacks here treat as an expired session, shows nothing in
			// this callback.
			if (err.getStatus() != 7) {
				ToastHelper.show(holder.activity,
						err.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}

}
