/*
 * Handles the reply to a follow or unfollow request from the friend profile screen, dismissing the
 * loading indicator first in both paths. Status 0 toggles isFriend and relabels fansButton. Status
 * 7 broadcasts the invalid-session intent. Any other status, or no reply, opens a resend dialog
 * whose action is a new FollowRetryListener, which sends the toggle again.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.util.MyApplication;

/*
 * 关注与取消关注结果回调
 */
final class FriendInfoResponseCallback implements ResponseCallback {

	private FriendInfoView infoView;

	// 构造
	FriendInfoResponseCallback(FriendInfoView infoView) {
		this.infoView = infoView;
	}

	/**
	 * No reply: the retry runs the same toggle again.
	 */
	@Override
	public final void onError(int responseCode) {
		// 取消进度条
		infoView.dismissLoading();
		MsgDialogHelper.showConfirmDialog(
				infoView, 
				infoView.resources.getString(R.string.not_response), 
				R.string.bt_resent, 
				R.string.bt_cancel, 
				new FollowRetryListener(infoView), 
				null);
	}

	/**
	 * Success flips the follow state and the button label.
	 */
	@Override
	public final void onResponse(BaseResponse response) {
		// 取消进度条
		infoView.dismissLoading();
		int code = ((ServerResponse) response).getStatus();
		if (code == 0) {
			// The flag is flipped locally rather than read from the reply. Example: isFriend false
			// with status 0 becomes true and the button shows to_del_notice.
			infoView.isFriend = !infoView.isFriend;
			infoView.fansButton.setText(infoView.isFriend ? R.string.to_del_notice
					: R.string.to_add_notice);
		} else if (code == 7) {
			// 发送会话信息无效广播
			Intent sessionIntent = new Intent("com.evteza.broadcast.session");
			MyApplication.getInstance().sendBroadcast(sessionIntent);
		} else {
			// pendingText holds the server message that the resend dialog shows.
			infoView.pendingText = ((ServerResponse) response).getMessage();
			MsgDialogHelper.showConfirmDialog(
					infoView, 
					infoView.pendingText, 
					R.string.bt_resent, 
					R.string.bt_cancel, 
					new FollowRetryListener(infoView), 
					null);
		}
	}

}
