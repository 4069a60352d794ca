/*
 * Handler for the search result view: message 3 opens a progress dialog with the request text
 * unless one is already showing, message 4 cancels it, and other codes are ignored.
 */
package com.evteza.douwanView.friend;

import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

/**
 * 系统消息
 */
final class FriendSearchResultHandler extends Handler {

	private FriendSearchResultListView listView;

	// 构造
	FriendSearchResultHandler(FriendSearchResultListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// A dialog that is already showing is kept, so a second one is not stacked over it.
			if (listView.progressDialog != null && listView.progressDialog.isShowing()) {
				break;
			}
			// 进度条
			listView.progressDialog = MsgDialogHelper.showProgressDialog(listView, R.string.request_cont);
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
