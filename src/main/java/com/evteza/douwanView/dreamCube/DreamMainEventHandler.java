package com.evteza.douwanView.dreamCube;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * @Title: DreamMainEventHandler.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 开放时间刷新器的消息处理，切换开放中与下次开始时间的显示
 */
final class DreamMainEventHandler extends Handler {

	/** 主页面界面 */
	private DreamMainView mainView;

	DreamMainEventHandler(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what 6: 当前在开放时间内; what 7: 未开放, obj 为下次开始时间(yyyy-MM-dd HH:mm:ss)
		switch (msg.what) {
		case 6:
			mainView.openLayout.setVisibility(View.VISIBLE);
			mainView.nextStartLayout.setVisibility(View.GONE);
			break;
		case 7:
			mainView.openLayout.setVisibility(View.GONE);
			mainView.nextStartLayout.setVisibility(View.VISIBLE);
			mainView.progressStartText.setText((String) msg.obj);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
