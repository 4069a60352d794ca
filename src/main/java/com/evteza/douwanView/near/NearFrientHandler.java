/*
 * Handler that shows or hides the progress dialog of a NearFrientListView when it receives
 * messages 3 and 4. It reads and writes the list view's progressDialog field directly. It is built
 * with the no-argument Handler constructor, so it runs on the Looper of the thread that creates
 * it.
 */
package com.evteza.douwanView.near;

import android.os.Handler;
import android.os.Message;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;

@SuppressWarnings("deprecation")
final class NearFrientHandler extends Handler {
	private NearFrientListView listView;
	
	NearFrientHandler(NearFrientListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3: // 显示等待框
			// A new dialog is created only when none exists or the old one is no longer showing,
			// so repeated 3 messages never stack dialogs.
			if ((listView.progressDialog == null) || !listView.progressDialog.isShowing()) {
				listView.progressDialog = MsgDialogHelper.showProgressDialog(listView, R.string.request_cont);
			}
			break;
		case 4: // 关闭等待框
			if (listView.progressDialog != null) {
				listView.progressDialog.cancel();
			}
			break;
		default:
		}
		super.handleMessage(msg);
	}

}
