/*
 * Handles the reply to the request for the current user's own dream info and copies its dream
 * value, free watering count and signature into DreamTreeOtherInfoView, where a non-empty
 * signature is what allows watering.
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
import com.evteza.util.StringUtils;

/**
 * 查询当前用户自己的梦洞信息
 */
final class OtherInfoResponseCallback implements ResponseCallback {
	private DreamTreeOtherInfoView view;

	/**
	 * @param infoView
	 *            DreamTreeOtherInfoView
	 */
	OtherInfoResponseCallback(DreamTreeOtherInfoView infoView) {
		this.view = infoView;
	}

	/**
	 * 请求无响应时给用户反馈信息。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onError(int rCode) {
		ToastHelper.show(view, R.string.not_response,
				Toast.LENGTH_LONG);

	}

	/**
	 * 请求完成时记录免费浇水次数等信息。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onResponse(BaseResponse response) {
		// Closes the loading dialog whether the reply succeeded or not.
		view.cancelDialogs();
		ServerResponse actResult = (ServerResponse) response;

		ErrorResponse err;
		if (actResult.getStatus() == 0) { // 请求成功。
			DreamInfoResponse infoResponse = (DreamInfoResponse) response;
			// TreeInfoResponseCallback writes the same field, so whichever reply arrives last
			// leaves its value here.
			view.dreamValueText = infoResponse.getDreamValue();
			// freeWateringCount is static, so the count is shared by every instance of the view;
			// the watering button later accepts only 1 to 3.
			view.freeWateringCount = StringUtils.toInt(infoResponse.getFreeWatering());
			view.mySignature = infoResponse.getSignature();
		} else { // 请求失败。
			view.cancelDialogs();
			err = (ErrorResponse) response;
			// Status 7 broadcasts the session intent through the application context; other
			// failures stay silent.
			if (err.getStatus() == 7) { // 会话失效
				Intent i = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(i);
			}

		}
	}
}
