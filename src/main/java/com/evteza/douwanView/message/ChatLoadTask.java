/*
 * Background job that loads the chat data and reports to the view's handler: message 3 after a
 * load, or 4 when loadData throws a RuntimeException.
 */
package com.evteza.douwanView.message;

import android.os.Looper;
import android.os.Message;

final class ChatLoadTask implements Runnable {
	private MessageSendInfoView view = null;
	
	ChatLoadTask(MessageSendInfoView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		// Looper.prepare throws if this thread already has a Looper, so each run needs a thread
		// without one.
		Looper.prepare();
		try{
			view.loadData();
			Message msg = new Message();
			msg.what = 3;
			view.handler.sendMessage(msg);
		}catch(RuntimeException e){
			Message msg = new Message();
			msg.what = 4;
			view.handler.sendMessage(msg);
		}
		
	}
	
}
