package com.evteza.douwanView.dreamCube;

import com.evteza.douwanView.callback.ChoiceCallback;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * 梦想机提示框的"不再提示"选择
 */
final class NeverTipListener implements ChoiceCallback {

	/** 主页面界面 */
	private DreamMainView mainView;

	NeverTipListener(DreamMainView view) {
		mainView = view;
	}

	@Override
	public final void onChoice(int choice) {
		// 0 选中(不再提示), 1 未选中; 以十进制文字保存, 下次打开时读取
		mainView.playerState = choice;
		MsgDialogHelper.dreamTipState = choice;
		mainView.propStore.setPlayerState(Integer.toString(choice));
	}
}
