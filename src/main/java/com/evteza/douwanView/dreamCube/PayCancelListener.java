package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 取消支付报名费用: 恢复检查前停止的梦想机任务
 */
final class PayCancelListener implements ActionCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	PayCancelListener(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onAction() {
		DreamMainView.startTask();
	}
}
