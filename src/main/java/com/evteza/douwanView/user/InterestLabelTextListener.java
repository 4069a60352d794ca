/*
 * Passes interest text straight to the activity's submitEdit under its current editKey, with no
 * blank check, unlike UserInfoInputListener.
 */
package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.TextCallback;

/**
 * <p>兴趣标题点击时的兴趣输入监听器</p>
 */
final class InterestLabelTextListener implements TextCallback {

	private UserInfoActivity activity;

	InterestLabelTextListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onText(String text) {
		activity.submitEdit(activity.editKey, text);
	}

}
