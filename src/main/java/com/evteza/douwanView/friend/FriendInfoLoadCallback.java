/*
 * Handles the reply to the friend profile request, dismissing the loading indicator first in every
 * path. A status-0 UserInfo reply is stored on the view and shown. Status 7 broadcasts an
 * invalid-session intent. Any other result, or no reply at all, opens a confirm dialog whose
 * resend button runs this object's onAction, which calls loadUserInfo again.
 */
package com.evteza.douwanView.friend;

import android.content.Intent;

import com.evteza.douwanView.R;
import com.evteza.douwanView.callback.ActionCallback;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.util.MyApplication;

/*
 * 读取用户详情结果回调, 失败时的重试也由它执行
 */
final class FriendInfoLoadCallback implements ResponseCallback, ActionCallback {

	private FriendInfoView infoView;

	// 构造
	FriendInfoLoadCallback(FriendInfoView infoView) {
		this.infoView = infoView;
	}

	/**
	 * No reply: a retry dialog.
	 */
	@Override
	public final void onError(int responseCode) {
		// 取消进度条
		infoView.dismissLoading();
		// This object is passed as the resend action, so resending reloads the profile through
		// onAction.
		MsgDialogHelper.showConfirmDialog(
				infoView, 
				infoView.resources.getString(R.string.not_response), 
				R.string.bt_resent, 
				R.string.bt_cancel, 
				this, 
				null);
	}

	@Override
	public final void onResponse(BaseResponse response) {
		// 取消进度条
		infoView.dismissLoading();
		// 服务器应答代码
		int code = ((ServerResponse) response).getStatus();
		if (code == 0 && response instanceof UserInfo) {
			infoView.userInfo = (UserInfo) response;
			infoView.showUserInfo();
		} else if (code == 7) {
			// 发送会话信息无效广播
			Intent sessionIntent = new Intent("com.evteza.broadcast.session");
			// Status 7 only sends the broadcast and opens no retry dialog.
			MyApplication.getInstance().sendBroadcast(sessionIntent);
		} else {
			// 错误信息; a success code with another response type counts as a failed load
			infoView.pendingText = code == 0 ? infoView.resources.getString(R.string.get_data_failed)
					: ((ServerResponse) response).getMessage();
			// pendingText keeps the text shown in the dialog: the get_data_failed string for
			// status 0, otherwise the server's message.
			MsgDialogHelper.showConfirmDialog(
					infoView, 
					infoView.pendingText, 
					R.string.bt_resent, 
					R.string.bt_cancel, 
					this, 
					null);
		}
	}

	/**
	 * 重试
	 */
	@Override
	public final void onAction() {
		infoView.loadUserInfo();
	}

}
