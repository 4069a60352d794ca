/*
 * Handles the reply to the CareRequest submitted by OptionsCareActivity. Both paths first cancel
 * the activity's progress dialog unless the activity is finishing. On status 0 the response is
 * cached in DataCache, which lets later opens of the screen and the message sender reuse it. Its
 * content, phone and user id are then copied into the activity. Other statuses show the server
 * message, except status 7, which sends the session broadcast instead.
 */
package com.evteza.douwanView.option;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.response.care.KKCareResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.DataCache;
import com.evteza.util.MyApplication;

final class CareResponseListener implements ResponseCallback {
	private OptionsCareActivity activity;
	
	CareResponseListener(OptionsCareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int statusCode) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		// Toasts go through parentGroup, the hosting activity group, rather than the child
		// activity.
		ToastHelper.show(activity.parentGroup, R.string.not_response, Toast.LENGTH_LONG);
	}

	@Override
	public final void onResponse(BaseResponse response) {
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		// The reply is read as a ServerResponse to get its status before it is cast to the
		// concrete type for that status.
		ServerResponse serverResponse = (ServerResponse) response;
		int stat = serverResponse.getStatus();
		if (stat == 0) {
			KKCareResponse kkCareResponse = (KKCareResponse) response;
			// 缓存, 发送留言时读取
			DataCache.setKkCareRsp(kkCareResponse);
			activity.contentText.setText(kkCareResponse.getContent());
			
			activity.contentMsgText.setText(kkCareResponse.getContentMsg());
			activity.phone = kkCareResponse.getPhone();
			activity.userId = kkCareResponse.getUserId();
		} else {
			// Any nonzero status is expected to arrive as an ErrorResponse.
			ErrorResponse errorResponse = (ErrorResponse) response;
			if (errorResponse.getStatus() != 7) {
				ToastHelper.show(activity.parentGroup, errorResponse.getMessage(), Toast.LENGTH_LONG);
			} else {
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}

}
