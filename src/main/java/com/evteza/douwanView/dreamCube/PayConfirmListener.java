package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 确认支付报名费用后启动游戏
 */
final class PayConfirmListener implements ActionCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	PayConfirmListener(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onAction() {
		mainView.launchGame();
	}
}
