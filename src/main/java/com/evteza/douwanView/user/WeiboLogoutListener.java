package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.common.ActivityHelper;

/**
 * <p>微博注销确认监听器</p>
 */
final class WeiboLogoutListener implements ActionCallback {
	
	private UserInfoActivity activity;

	WeiboLogoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		// Unbinds Weibo and refreshes the owning info activity through ActivityHelper.
		ActivityHelper.refresh(activity, true);
	}

}
