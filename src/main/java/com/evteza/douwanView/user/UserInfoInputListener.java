/*
 * Rejects blank input with a toast and otherwise submits the text under the activity's current
 * editKey, so this listener does not submit blank text.
 */
package com.evteza.douwanView.user;

import com.evteza.util.StringUtils;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.TextCallback;
import com.evteza.douwanView.util.ToastHelper;

/**
 * <p>个人信息输入完成监听器</p>
 */
final class UserInfoInputListener implements TextCallback {

	private UserInfoActivity activity;

	UserInfoInputListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onText(String text) {
		if(StringUtils.isBlank(text)) {
			ToastHelper.show(activity, R.string.isnull_erroe, Toast.LENGTH_LONG);
		} else {
			activity.submitEdit(activity.editKey, text);
		}
	}

}
