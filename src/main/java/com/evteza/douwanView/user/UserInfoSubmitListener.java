package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.FormCallback;

/**
 * <p>个人信息表单编辑监听器</p>
 */
final class UserInfoSubmitListener implements FormCallback {
	
	private UserInfoActivity activity;

	UserInfoSubmitListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSubmit(String firstValue, String secondValue, String thirdValue) {
		// Passes the three form values to requestCommit in the same order.
		activity.register(firstValue, secondValue, thirdValue);
	}

}
