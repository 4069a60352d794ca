package com.evteza.douwanView.user;

import com.evteza.douwanView.callback.ActionCallback;

/**
 * <p>内容加载空监听器</p>
 */
final class UserInfoEmptyListener implements ActionCallback {
	
	@SuppressWarnings("unused")
	private UserInfoActivity activity;

	UserInfoEmptyListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * An empty result triggers no action; the activity field stays unused.
	 */
	@Override
	public final void onAction() {}

}
