package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.TextCallback;

/**
 * <p>个人信息文本输入监听器4</p>
 */
final class UserInfoTextListener4 implements TextCallback {

	private UserInfoActivity activity;

	UserInfoTextListener4(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onText(String text) {
		// Submits the text unchecked, even when blank, under the current editKey.
		activity.submitEdit(activity.editKey, text);
	}

}
