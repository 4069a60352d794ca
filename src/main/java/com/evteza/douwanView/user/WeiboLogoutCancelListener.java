package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * <p>微博注销取消监听器</p>
 */
final class WeiboLogoutCancelListener implements ActionCallback {
	
	@SuppressWarnings("unused")
	private UserInfoActivity activity;

	WeiboLogoutCancelListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Cancelling the logout triggers no action; the activity field stays unused.
	 */
	@Override
	public final void onAction() {}

}
