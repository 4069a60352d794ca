/*
 * Records a choice-dialog result on the arena rank view: the chosen int becomes propTipState and
 * is saved through propTipStore as its decimal string.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.callback.ChoiceCallback;

final class ArenaPropTipListener implements ChoiceCallback {
	private GameHomeMoreArenaRankView arenaView;

	ArenaPropTipListener(GameHomeMoreArenaRankView view) {
		arenaView = view;
	}

	@Override
	public final void onChoice(int isShowPropTipSelected) {
		arenaView.propTipState = isShowPropTipSelected;
		String logText = "isShowPropTip:" + arenaView.propTipState;
		arenaView.propTipStore.setPropTipFlag(Integer.toString(arenaView.propTipState));
	}
}
