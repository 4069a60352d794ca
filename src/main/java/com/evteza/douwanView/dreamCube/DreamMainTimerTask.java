package com.evteza.douwanView.dreamCube;

import java.util.TimerTask;

/**
 * @Title: DreamMainTimerTask.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 主页面游戏开通弹窗的计时器
 */
final class DreamMainTimerTask extends TimerTask {

	/** 主页面界面 */
	private DreamMainView mainView;

	/**
	 * 
	 * @param view
	 *            主页面界面
	 */
	DreamMainTimerTask(DreamMainView view) {
		mainView = view;
	}

	/**
	 * 开启定时器隐藏弹窗函数
	 */
	@Override
	public final void run() {
		// This runs on the Timer's own thread, not the UI thread.
		mainView.dismissOpenGameDialog();
	}
}
