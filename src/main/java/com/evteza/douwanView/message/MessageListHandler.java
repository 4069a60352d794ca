/*
 * Acts on the message list's status messages: 3 rebuilds the list from the loaded data, 4 shows a
 * load-failed toast, 5 shows a progress dialog and 6 cancels it.
 */
package com.evteza.douwanView.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.util.MsgDialogHelper;
import com.evteza.douwanView.util.ToastHelper;

final class MessageListHandler extends Handler {
	private MessageListView listView = null;
	
	MessageListHandler(MessageListView view) {
		this.listView = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		    case 3:{
		    	listView.updateMsgList();
		    	break;
		    }
	        case 4:{
		    	 ToastHelper.show(listView, R.string.load_failed, Toast.LENGTH_SHORT);
	       	     break;
	        }
			case 5:{
				// A new dialog is created only when none is showing, so repeated 5 messages do not
				// stack dialogs.
				if ((listView.progressDialog == null)
							|| (!listView.progressDialog.isShowing())) {
				   listView.progressDialog =  MsgDialogHelper.showProgressDialog(listView,
							R.string.dialog_cont);
				}
				break;
			}
			case 6:{
				if (listView.progressDialog != null) {
					listView.progressDialog.cancel();
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
