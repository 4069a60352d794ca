/*
 * Drives the friend profile screen's progress dialog from messages posted to this handler, which
 * runs on the creating thread's looper. The dialog lives in infoView.progressDialog, so messages 3
 * and 4 act on the same shared reference.
 */
package com.evteza.douwanView.friend;

import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * 系统消息
 */
final class FriendInfoHandler extends Handler {

	private FriendInfoView infoView;

	// 构造
	FriendInfoHandler(FriendInfoView infoView) {
		super();
		this.infoView = infoView;
	}

	/**
	 * what 3 shows the progress dialog unless one is already showing; what 4 cancels it.
	 */
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			if (infoView.progressDialog != null && infoView.progressDialog.isShowing()) break;
			// 进度条
			infoView.progressDialog = MsgDialogHelper.showProgressDialog(infoView, R.string.dialog_cont);
			break;
		case 4:
			if (infoView.progressDialog != null) {
				infoView.progressDialog.cancel();
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}
