package com.evteza.douwanView.dreamCube;

/**
 * 持有抽奖面板, PanelResponseCallback 通过它回到面板
 */
final class LotteryPanelHolder {

	/** 抽奖面板 */
	DreamLotteryActivity panel;
}
