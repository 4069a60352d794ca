/*
 * Long-press on a conversation row moves the list's shared cursor there and opens the item menu,
 * which reads that row; out-of-range positions are ignored.
 */
package com.evteza.douwanView.message;

import android.view.View;
import android.widget.AdapterView;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	private MessageListView listView = null;
	
	MessageLongClickListener(MessageListView view) {
		this.listView = view;
	}
	@Override
	public final boolean onItemLongClick(final AdapterView parent, View view,
			int position, long id) {
		if ((listView.cursor != null)
				&& (position < listView.cursor.getCount())) {
			if (listView.cursor.moveToPosition(position)) {
				listView.showItemMenu(listView.cursor);
			}
		}
		return true;
	}
}
