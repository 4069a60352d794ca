/*
 * Background job for the message list: calls loadData and posts 3 to the list's handler on
 * success, or 4 if a RuntimeException escapes. MessageListHandler turns these into a list refresh
 * or a load-failed toast.
 */
package com.evteza.douwanView.message;

import android.os.Message;

final class LoadMessagesTask implements Runnable {
	private MessageListView listView = null;
	
	LoadMessagesTask(MessageListView view) {
		this.listView = view;
	}
	
	@Override
	public final void run() {
		try{
			listView.loadData();
			Message msg = new Message();
		    msg.what = 3;
		    listView.handler.sendMessage(msg);
		}catch(RuntimeException e){
			Message msg = new Message();
		    msg.what = 4;
		    listView.handler.sendMessage(msg);
		}
	}
	
}
