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
import com.evteza.protocol.message.friend.PageResponse;
import com.evteza.util.MyApplication;

/**
 * @Title: DreamTrainCallback.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 陪练请求的回调: 成功时把练习游戏列表(ExerciseInfo)放入pendingTasks并打开练习列表
 */
final class DreamTrainCallback implements ResponseCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	DreamTrainCallback(DreamMainView view) {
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
		if (result.getStatus() == 0) { // 成功
			// 练习游戏列表, 练习页和成绩广播都读这个列表
			DreamMainView.pendingTasks = ((PageResponse) response).getList();
			if (!mainView.groupTab.isTopTagged(DreamGroupTab.exerciseListTag)) {
				Intent intent = new Intent(mainView, DreamExerciseView.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				View view = mainView.groupActivity.getLocalActivityManager()
						.startActivity(DreamGroupTab.exerciseListTag, intent).getDecorView();
				view.setTag(DreamGroupTab.exerciseListTag);
				mainView.groupTab.pushView(view);
			}
		} else { // 请求发送成功,但是返回错误
			ErrorResponse err = (ErrorResponse) response;
			if (err.getStatus() != 7) {
				ToastHelper.show(mainView, err.getMessage(), Toast.LENGTH_SHORT);
			} else { // 会话失效
				Intent intent = new Intent("com.evteza.broadcast.session");
				MyApplication.getInstance().sendBroadcast(intent);
			}
		}
	}
}
