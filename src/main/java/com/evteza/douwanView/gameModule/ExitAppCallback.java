/*
 * Exits the app when the action fires: it casts the score handler's view's grandparent to
 * DouwanHome and calls exitApp.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.callback.ActionCallback;

final class ExitAppCallback implements ActionCallback {

	private GameScoreHandler host;
	
	ExitAppCallback(GameScoreHandler host) {
		this.host=host;
	}

	@Override
	public final void onAction() {
		DouwanHome douwan=(DouwanHome)host.view.getParent().getParent();
		douwan.exitApp();
	}

}
