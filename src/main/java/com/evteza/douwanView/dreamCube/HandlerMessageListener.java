/*
 * Callback that posts empty message 1 to the handler of the DreamLotteryListener's activity,
 * leaving the work to that handler.
 */
package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * 回调时向宿主的handler发送消息。
 * */
class HandlerMessageListener implements ActionCallback {

	/**
	 * 外层宿主类。
	 */
	private DreamLotteryListener holder;

	HandlerMessageListener(DreamLotteryListener holder) {
		this.holder = holder;
	}

	@Override
	public void onAction() {
		holder.activity.handler.sendEmptyMessage(1);
	}
}
