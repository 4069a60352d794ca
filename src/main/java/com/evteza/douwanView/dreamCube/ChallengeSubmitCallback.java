package com.evteza.douwanView.dreamCube;

import android.content.Intent;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.ToastHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.util.MyApplication;

/**
 * @Title: ChallengeSubmitCallback.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 提交挑战结果的回调, 失败时提示
 */
final class ChallengeSubmitCallback implements ResponseCallback {

	/** 挑战结果界面 */
	private DreamUploadActivity activity;
	/** 获得的总钱币 */
	private String finallyMoney;

	ChallengeSubmitCallback(DreamUploadActivity activity, String finallyMoney) {
		this.activity = activity;
		this.finallyMoney = finallyMoney;
	}

	@Override
	public final void onError(int code) {
		ToastHelper.show(activity, R.string.not_response, Toast.LENGTH_SHORT);
	}

	@Override
	public final void onResponse(BaseResponse response) {
		ServerResponse result = (ServerResponse) response;
		if (result.getStatus() != 0) { // 请求发送成功,但是返回错误
			ErrorResponse err = (ErrorResponse) response;
			if (err.getStatus() != 7) {
				ToastHelper.show(activity, err.getMessage(), Toast.LENGTH_SHORT);
			} else { // 会话失效
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
