/*
 * Forwards download results to the main view's uiHandler as message codes: 1000 on error and 3 on
 * each progress report.
 */
package com.evteza.douwanView.dreamCube;

import android.os.Message;

import com.evteza.network.DownloadCallback;

/**
 * @Title: DreamMainLoadListener.java
 * @Package com.evteza.douwanView.dreamCube
 * @Description: 加载回调，把失败和加载中的状态发送给主页面
 */
final class DreamMainLoadListener implements DownloadCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	/**
	 * @param view
	 *            遊戲主頁面
	 */
	DreamMainLoadListener(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onError(int errorCode) {
		// 加载失败的消息
		Message msg = new Message();
		msg.what = 1000;
		mainView.uiHandler.sendMessage(msg);
	}

	@Override
	public final void onProgress(int current, int total) {
		// 加载中的消息
		Message msg = new Message();
		// Current and total are not passed on; each report only signals that loading is under way.
		msg.what = 3;
		mainView.uiHandler.sendMessage(msg);
	}
}
