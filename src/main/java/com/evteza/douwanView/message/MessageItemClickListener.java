/*
 * Opens the chat screen for the tapped conversation in the message list and marks it read. It
 * moves the list's shared cursor to the tapped row and works out who the conversation partner is.
 * It passes the partner, nickname, distance and avatar URL as extras to MessageSendInfoView. It
 * then marks the talker's messages read, clears the notification and refreshes the list before
 * starting the chat.
 */
package com.evteza.douwanView.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evteza.db.MessageDao;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
	private MessageListView listView = null;
	
	MessageItemClickListener(MessageListView view) {
		this.listView = view;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if(listView.cursor != null && position < listView.cursor.getCount()){
			if (listView.cursor.moveToPosition(position)) {
				if(listView.tabSwitcher.isTopTag(MessageGroupTab.listViewId)) return;
				
				String senderNick = listView.cursor.getString(listView.cursor.getColumnIndex("sendernick"));
				String sender = listView.cursor.getString(listView.cursor.getColumnIndex("sender"));
				Intent intent = new Intent(listView,MessageSendInfoView.class);
			    
			    Bundle extras = new Bundle();
			    // When the row's sender nickname is the current user's own, this user sent the
			    // row, so receiver and receivernick name the partner instead.
			    if(listView.session.getNickname().equals(senderNick)){
			    	sender = listView.cursor.getString(listView.cursor.getColumnIndex("receiver"));
			    	senderNick = listView.cursor.getString(listView.cursor.getColumnIndex("receivernick"));
			    }
			    
			    extras.putInt("source_flag", 4);
				extras.putString("senderNick", senderNick);
				extras.putString("dist", listView.cursor.getString(listView.cursor.getColumnIndex("talker_distance")));
				extras.putString("imageUrl", listView.cursor.getString(listView.cursor.getColumnIndex("Avatar_Url")));
				extras.putString("sender", sender);
				
				intent.putExtras(extras);
				String talkerName = listView.cursor.getString(listView.cursor.getColumnIndex("talker_name"));
				// The writable database is opened on first need and kept on the list view for
				// later calls.
				if(listView.database == null){
					listView.database = listView.dbHelper.getWritableDatabase();
				}
				MessageDao.markAsRead(listView.database, talkerName);
				
				MessageListView.cancelNotification();
				listView.refreshList();
				listView.startActivity(intent);
			}
		}
	}
}
