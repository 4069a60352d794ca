package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 金币不足时不去充值: 恢复检查前停止的梦想机任务
 */
final class ToPayCancelListener implements ActionCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	ToPayCancelListener(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onAction() {
		DreamMainView.startTask();
	}
}
