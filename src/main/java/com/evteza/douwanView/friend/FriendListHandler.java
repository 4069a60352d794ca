/*
 * Handler for FriendListView that shows the progress dialog on message 3 and cancels it on message
 * 4; callbacks post these codes rather than touching the dialog directly.
 */
package com.evteza.douwanView.friend;

import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * 系统消息
 */
final class FriendListHandler extends Handler {

	private FriendListView listView;
	
	// 构造
	FriendListHandler(FriendListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// A dialog that is already showing is left alone, so repeated 3s do not stack dialogs.
			if (listView.progressDialog != null && listView.progressDialog.isShowing()) break;
			// 进度条
			listView.progressDialog = MsgDialogHelper.showProgressDialog(listView, R.string.dialog_cont);
			break;
		case 4:
			if (listView.progressDialog != null) {
				listView.progressDialog.cancel();
			}
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}
