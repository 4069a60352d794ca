/*
 * Runs the lottery screen's steps on the handler's thread: what 0 shows loading and sends the
 * lottery request, what 1 closes the screen.
 */
package com.evteza.douwanView.dreamCube;

import android.os.Handler;
import android.os.Message;

/**
 * @Title: DreamLotteryHandler.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 抽奖界面的消息处理
 */
final class DreamLotteryHandler extends Handler {

	/** 抽奖Activity */
	private DreamLotteryActivity activity;

	DreamLotteryHandler(DreamLotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 显示加载后请求抽奖
			activity.showLoading();
			// The ernie view's douWanNum is sent as a string, and the activity's listener receives
			// the reply.
			activity.logic.requestLottery(String.valueOf(activity.ernieView.douWanNum), activity.listener);
			break;
		case 1:
			// 退出抽奖界面处理
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
