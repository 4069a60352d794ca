/*
 * Long-press on a chat row moves the view's shared cursor to that row and opens the item menu,
 * allowing resend only for states 1 and 2.
 */
package com.evteza.douwanView.message;

import android.view.View;
import android.widget.AdapterView;

/**
 * 聊天界面的item长按事件
 *
 */
final class ChatLongClickListener implements AdapterView.OnItemLongClickListener {
	private MessageSendInfoView view = null;
	
	ChatLongClickListener(MessageSendInfoView view) {
		this.view = view;
	}
	@Override
	public final boolean onItemLongClick(final AdapterView parent, View view,
			int position, long id) {
		if ((this.view.cursor != null)
				&& (position < this.view.cursor.getCount())) {
			if (this.view.cursor.moveToPosition(position)) {
				//判断此消息是否可以重发
				int state =this.view.cursor.getInt(this.view.cursor.getColumnIndex("state"));
				// States 1 and 2 get the sending and failed labels in ChatMessageAdapter; state 0
				// gets the sent label and cannot be resent.
				boolean canRetry = ((2 == state)
						|| (1 == state));

				this.view.showItemMenu(this.view.cursor, canRetry);
			}
		}
		// Returning true consumes the long press.
		return true;
	}
	
	
}
