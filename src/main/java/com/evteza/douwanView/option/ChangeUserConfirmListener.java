/*
 * Confirm action of the retry dialog after a failed account switch: it runs doLogin again with the
 * name and password read earlier.
 */
package com.evteza.douwanView.option;

import com.evteza.douwanView.callback.ActionCallback;

final class ChangeUserConfirmListener implements ActionCallback {
	private OptionsChangeUserActivity activity;
	
	ChangeUserConfirmListener(OptionsChangeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.doLogin();
	}

}
