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
 * @Title: UploadResponseCallback.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 上传成绩的回调. 回应到达时挑战结果界面已关闭, 只用提示
 */
final class UploadResponseCallback implements ResponseCallback {

	/** 挑战结果界面, 用作提示的Context */
	private DreamUploadActivity activity;

	UploadResponseCallback(DreamUploadActivity activity) {
		this.activity = activity;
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
