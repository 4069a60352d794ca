/*
 * Handles the reply to a watering request sent by DreamTreeOtherInfoView.sendWatering. On success
 * it takes the new free watering count from the server, rewrites the remaining-count text and
 * shows a success toast. It also adds one to the displayed dream value. On failure it shows the
 * server message or, for status 7, broadcasts the session intent.
 */
package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.response.result.WateringResponse;
import com.evteza.util.MyApplication;

/**
 * 向别人的梦洞浇水请求完成的监听器。
 */
final class WateringResponseCallback implements ResponseCallback {
	private DreamTreeOtherInfoView view;

	/**
	 * @param otherView
	 *            DreamTreeOtherInfoView
	 */
	WateringResponseCallback(DreamTreeOtherInfoView otherView) {
		this.view = otherView;
	}

	/**
	 * 浇水请求无响应时给用户反馈信息。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onError(int rCode) {
		view.cancelDialogs();
		ToastHelper.show(view, R.string.not_response,
				Toast.LENGTH_LONG);

	}

	/**
	 * 浇水请求完成时给用户反馈信息。
	 * 
	 * @see com.evteza.network.ResponseCallback
	 */
	@Override
	public final void onResponse(BaseResponse response) {
		ServerResponse actResult = (ServerResponse) response;
		// Closes the loading dialog that sendWatering opened, on success and failure alike.
		view.cancelDialogs();
		ErrorResponse err;
		if (actResult.getStatus() == 0) { // 浇水成功。
			WateringResponse wateringResponse = (WateringResponse) response;
			view.freeWateringText = wateringResponse.getFreeWateringCount();
			// The static count is replaced with the server's text, which must be a decimal
			// integer; "2" gives 2 and the text reads with 2.
			view.freeWateringCount = Integer.valueOf(view.freeWateringText);

			view.wateringMsg = String.format(view.getResources().getString(
					R.string.free_watering_change), view.freeWateringCount);
			view.waterMsgView.setText(view.wateringMsg);
			// At zero the count text is hidden, and the next watering tap shows not_free_watering
			// because it needs 1 to 3.
			if (view.freeWateringCount == 0) {
				view.waterMsgView.setVisibility(View.GONE);
			}
			String message = String.format(view.getResources().getString(
					R.string.wateringsuccess), view.displayName);
			ToastHelper.showWithIcon(view, R.drawable.ok_msg, message,
					Toast.LENGTH_LONG);
			// The value is raised locally rather than read back: 12 becomes 13.
			view.dreamValue = view.dreamValue + 1;
			view.dreamValueView.setText(String.valueOf(view.dreamValue));
		} else { // 浇水失败。
			view.cancelDialogs();
			err = (ErrorResponse) response;
			// Status 7 broadcasts the session intent; other failures show the server message with
			// a warning icon.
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
