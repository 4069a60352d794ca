/*
 * Forwards a lottery state to DreamLotteryActivity's handler as an empty message carrying the same
 * code, 0 or 1.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

final class LotteryStateListener implements ActionCallback {

	private DreamLotteryActivity lotteryActivity;
	/** 状态：0 或 1 */
	private int action = -1;
	/**
	 * 设置监听器。
	 * @param action 状态
	 */
	public LotteryStateListener(DreamLotteryActivity lotteryActivity, int action) {
		this.lotteryActivity = lotteryActivity;
		this.action = action;
	}

	@Override
	public void onAction() {
//		根据状态发送对应的刷新消息
		switch (action) {
			case 0:
				lotteryActivity.handler.sendEmptyMessage(0);
				break;
			case 1:
				lotteryActivity.handler.sendEmptyMessage(1);
				break;
			// Any other action value sends nothing.
			default:
				break;
		}
	}

}
