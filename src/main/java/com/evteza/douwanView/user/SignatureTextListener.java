/*
 * Submits signature text as entered, blank or not, through the activity's submitEdit under the
 * activity's current editKey.
 */
package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.TextCallback;

/**
 * <p>签名输入监听器</p>
 */
final class SignatureTextListener implements TextCallback {

	private UserInfoActivity activity;

	SignatureTextListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onText(String text) {
		activity.submitEdit(activity.editKey, text);
	}

}
