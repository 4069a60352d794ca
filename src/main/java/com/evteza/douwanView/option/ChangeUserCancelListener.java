/*
 * Cancel action of the retry dialog shown after a failed account switch. It cancels the activity's
 * progress dialog unless the activity is finishing.
 */
package com.evteza.douwanView.option;

import com.evteza.douwanView.callback.ActionCallback;

final class ChangeUserCancelListener implements ActionCallback {
	private OptionsChangeUserActivity activity;
	
	ChangeUserCancelListener(OptionsChangeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		// 选择取消后，马上将等待条消失
		if (!activity.isFinishing() && activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}
}
