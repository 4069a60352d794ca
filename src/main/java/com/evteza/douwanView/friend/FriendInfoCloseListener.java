/*
 * Action callback that closes a friend's detail page by switching the home screen to the user tab
 * through DouwanHome.showUserTab.
 */
package com.evteza.douwanView.friend;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.callback.ActionCallback;

/**
 * 关闭好友详情回调
 */
public final class FriendInfoCloseListener implements ActionCallback {

	private FriendInfoView infoView;

	public FriendInfoCloseListener(FriendInfoView infoView) {
		this.infoView = infoView;
	}

	@Override
	public final void onAction() {
		DouwanHome.showUserTab();
	}

}
