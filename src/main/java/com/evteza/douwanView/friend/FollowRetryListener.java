/*
 * Retry action used when user details could not be refreshed: once a network is present, it posts
 * a what=3 message to the view's handler and then calls toggleFollow on the same view.
 */
package com.evteza.douwanView.friend;

import android.os.Message;

import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.NetworkUtil;

/**
 * 没网络情况下刷新用户详情
 */
public final class FollowRetryListener implements ActionCallback
{
	private FriendInfoView infoView;

	public FollowRetryListener(FriendInfoView infoView)
	{
		this.infoView = infoView;
	}

	/**
	 * 刷新
	 */
	public final void onAction()
	{
		// With no network nothing is sent, beyond whatever prompt checkNetworkAndPrompt shows.
		if (NetworkUtil.checkNetworkAndPrompt(infoView))
		{
			Message msg = new Message();
			msg.what = 3;
			infoView.handler.sendMessage(msg);
			infoView.toggleFollow();
		}
	}
}
