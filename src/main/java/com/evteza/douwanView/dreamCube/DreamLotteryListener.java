/*
 * Handles the lottery request's reply for DreamLotteryActivity, dismissing the loading dialog
 * first in every case. Success posts message 1 to the activity's handler, which finishes it;
 * network and server errors offer retry or exit, and session expiry offers a reload.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.network.ResponseCallback;
import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;

/**
 * @Title: DreamLotteryListener.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 抽奖界面的网络请求回调
 */
final class DreamLotteryListener implements ResponseCallback {

	/** 抽奖Activity */
	final DreamLotteryActivity activity;

	DreamLotteryListener(DreamLotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(final int errorCode) {
		activity.dismissLoading();
		// Retry and exit are LotteryStateListener with 0 and 1; the dialog is cancelable, so back
		// can also dismiss it.
		MsgDialogHelper
				.showConfirmDialog(activity, activity.resources.getString(R.string.str_net_error), R.string.str_retry, R.string.str_exit,
						new LotteryStateListener(activity, 0), new LotteryStateListener(activity, 1))
				.setCancelable(true);
	}

	@Override
	public final void onResponse(BaseResponse args) {
		activity.dismissLoading();
		ServerResponse response = (ServerResponse) args;
		if (response.getStatus() == 0) {
			// 请求成功，通知界面退出
			activity.handler.sendEmptyMessage(1);
		} else {
			// Any non-zero status is read as an ErrorResponse.
			ErrorResponse errorResponse = (ErrorResponse) args;
			String message = errorResponse.getMessage();
			// 错误原因
			int errcode = errorResponse.getStatus();
			if (errcode != 7) {
				// 弹出与异常的错误对应对话框提醒用户重试
				MsgDialogHelper.showConfirmDialog(activity, message, R.string.str_retry, R.string.str_exit, new LotteryStateListener(activity, 0),
						new LotteryStateListener(activity, 1)).setCancelable(true);
			} else {
				// session过期
				if (activity.dialog == null || !activity.dialog.isShowing()) {
					// The session dialog is kept in activity.dialog and only shown when none is
					// showing, so repeated expired replies do not stack dialogs.
					activity.dialog = MsgDialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.session_is_over),
							R.string.bt_to_reload, R.string.str_exit, new SubmitActionListener(this),
							new HandlerMessageListener(this));
				}
			}
		}
	}
}
