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
 * @Title: DreamSayCallback.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 梦想机一句话的发送结果
 */
final class DreamSayCallback implements ResponseCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	DreamSayCallback(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onError(int code) {
		mainView.dismissOpenGameDialog();
		ToastHelper.show(mainView, R.string.not_response, Toast.LENGTH_SHORT);
	}

	@Override
	public final void onResponse(BaseResponse response) {
		mainView.dismissOpenGameDialog();
		ServerResponse result = (ServerResponse) response;
		if (result.getStatus() == 0) { // 发送成功, 清空输入框
			ToastHelper.showWithIcon(mainView, R.drawable.ok_msg, R.string.say_send_success,
					Toast.LENGTH_SHORT);
			mainView.sayEdit.setText("");
		} else { // 请求发送成功,但是返回错误
			ErrorResponse err = (ErrorResponse) response;
			if (err.getStatus() != 7) {
				ToastHelper.showWithIcon(mainView, R.drawable.warn_msg, err.getMessage(),
						Toast.LENGTH_SHORT);
			} else { // 会话失效
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
