/*
 * Handles the server reply to a practice score submitted from DreamExerciseView. Both paths first
 * dismiss that view's dialog. A success shows a toast only when the score is non-zero, and an
 * error status of 7 sends the session broadcast.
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
import com.evteza.util.MyApplication;
import com.evteza.util.StringUtils;

final class DreamExerciseSubmitCallback implements ResponseCallback {
	private String score;
	private DreamExerciseView exerciseView;

	/**
	 * 提交练习成绩的回调
	 * @param score 得分
	 */
	DreamExerciseSubmitCallback(DreamExerciseView exerciseView, String score) {
		this.exerciseView = exerciseView;
		this.score = score;
	}

	@Override
	public void onError(int errorCode) {
		exerciseView.dismissDialog();
	}

	@Override
	public void onResponse(BaseResponse response) {
		exerciseView.dismissDialog();
		ServerResponse commonResponse = (ServerResponse) response;
		if (commonResponse.getStatus() == 0) { // 成功
			// A score whose StringUtils.toInt value is 0 is still accepted, but no success toast
			// is shown for it.
			if (StringUtils.toInt(score)!=0) {
				ToastHelper.showWithIcon(this.exerciseView, R.drawable.ok_msg, R.string.submitscoresuccess, Toast.LENGTH_SHORT);
			}
		} else { // 请求发送成功,但是返回错误
			ErrorResponse errorResponse = (ErrorResponse) response;
			// Error statuses other than 7 are dropped without any message to the user.
			if (errorResponse.getStatus() == 7) {
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
