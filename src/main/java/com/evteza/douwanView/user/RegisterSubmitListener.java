package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.FormCallback;

/**
 * <p>注册表单提交监听器</p>
 */
final class RegisterSubmitListener implements FormCallback {
	
	private UserInfoActivity activity;

	RegisterSubmitListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSubmit(String userName, String password, String confirmPassword) {
		// Passes the three form values to register in the same order.
		activity.register(userName, password, confirmPassword);
	}

}
