/*
 * Refreshes the open chat when the updatemsg broadcast arrives: it requeries the view's cursor if
 * it is open, then shows the messages and refreshes the list.
 */
package com.evteza.douwanView.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageUpdateReceiver extends BroadcastReceiver{
	private MessageSendInfoView view = null;
	
    MessageUpdateReceiver(MessageSendInfoView view){
    	this.view = view;
    }
	@Override
	public final void onReceive(final Context context, Intent intent) {
		if(intent.getAction().equals("com.evteza.broadcast.updatemsg")){
			// 查询
			if(view.cursor != null && !view.cursor.isClosed()){
				view.cursor.requery();
			}
			// 显示数据
			new ShowMessagesTask(view).run();
			view.refreshList();
		}
	}
}
