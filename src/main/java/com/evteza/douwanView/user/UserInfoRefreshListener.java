package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.common.ActivityHelper;

/**
 * <p>数据刷新监听器</p>
 */
final class UserInfoRefreshListener implements ActionCallback {
	
	private UserInfoActivity activity;

	UserInfoRefreshListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		// Reloads the owning info activity through ActivityHelper when the action fires.
		ActivityHelper.refresh(activity, true);
	}

}
