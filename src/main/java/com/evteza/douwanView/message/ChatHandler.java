package com.evteza.douwanView.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Codes from the chat's worker thread and callbacks: 3 loaded, 4 load failed, 7 a message was
 * deleted.
 */
final class ChatHandler extends Handler {
	private MessageSendInfoView view = null;
	
	ChatHandler(MessageSendInfoView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:{
				view.failedView.setVisibility(View.GONE);
				new ShowMessagesTask(view).run();
				break;
			}
			case 4:{
				view.failedView.setVisibility(View.VISIBLE);
				break;
			}
			case 7:{
				// Sent before removeMessage, so the refresh runs after the row is gone.
				view.refreshList();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
