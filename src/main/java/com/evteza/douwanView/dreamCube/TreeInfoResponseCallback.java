/*
 * Handles the reply to the request for the viewed user's dream info, stores the dream value and
 * signature in DreamTreeOtherInfoView, and shows them under a title built from displayName.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.response.result.DreamInfoResponse;
import com.evteza.util.MyApplication;

/**
 * 查看别人的梦洞
 */
final class TreeInfoResponseCallback implements ResponseCallback {
	private DreamTreeOtherInfoView view;

	/**
	 * @param infoView
	 *            DreamTreeOtherInfoView
	 */
	TreeInfoResponseCallback(DreamTreeOtherInfoView infoView) {
		this.view = infoView;
	}

	/**
	 * 请求无响应时给用户反馈信息。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onError(int rCode) {
		// Closes the loading dialog before the no-response toast.
		view.cancelDialogs();
		ToastHelper.show(view, R.string.not_response,
				Toast.LENGTH_LONG);

	}

	/**
	 * 请求完成时显示对方的梦洞信息。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onResponse(BaseResponse response) {
		view.cancelDialogs();
		ServerResponse actResult = (ServerResponse) response;
		ErrorResponse err;
		if (actResult.getStatus() == 0) { // 请求成功。
			DreamInfoResponse infoResponse = (DreamInfoResponse) response;
			view.dreamValueText = infoResponse.getDreamValue();
			// The dream value text must be a decimal integer; "12" gives 12, which
			// WateringResponseCallback then raises by one per watering.
			view.dreamValue = Integer.valueOf(view.dreamValueText);
			view.signature = infoResponse.getSignature();

			view.dreamValueView.setText(view.dreamValueText);
			// her_dream_tree is filled with displayName, the nickname or, when that is blank, the
			// user number.
			String message = String.format(view.getResources().getString(
					R.string.her_dream_tree), view.displayName);
			view.dreamerName.setText(message);
			view.signatureView.setText(view.signature);

		} else { // 请求失败。

			view.cancelDialogs();
			err = (ErrorResponse) response;
			// Status 7 broadcasts the session intent; any other failure shows the server message
			// with a warning icon.
			if (err.getStatus() != 7) {
				ToastHelper.showWithIcon(view, R.drawable.warn_msg, err.getMessage(),
						Toast.LENGTH_LONG);
			} else { // 会话失效
				Intent i = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(i);
			}
		}
	}
}
