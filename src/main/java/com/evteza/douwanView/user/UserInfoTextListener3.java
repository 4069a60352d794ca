package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.TextCallback;

/**
 * <p>个人信息文本输入监听器3</p>
 */
final class UserInfoTextListener3 implements TextCallback {

	private UserInfoActivity activity;

	UserInfoTextListener3(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onText(String text) {
		// Submits the text unchecked, even when blank, under the current editKey.
		activity.submitEdit(activity.editKey, text);
	}

}
