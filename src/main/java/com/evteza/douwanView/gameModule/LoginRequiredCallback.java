/*
 * Restarts login from the score screen: it stores a progress dialog in loginDialog and resets the
 * view's state. It then asks the DouwanHome two parents up to log in, passing a
 * GameScoreReloadListener built on this callback.
 */
package com.evteza.douwanView.gameModule;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;

final class LoginRequiredCallback implements ActionCallback {
	final GameScoreHandler host;
	LoginRequiredCallback(GameScoreHandler host) {
		this.host=host;
	}
	@Override
	public final void onAction() {
		host.view.loginDialog =
        		MsgDialogHelper.showProgressDialog(host.view,R.string.login_dialog_cont);
        DouwanHome douwan=(DouwanHome)host.view.getParent().getParent();
        host.view.resetState();
        douwan.login(new GameScoreReloadListener(this));
	}
}
