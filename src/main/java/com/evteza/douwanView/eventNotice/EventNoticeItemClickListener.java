/*
 * Turns a list item click into message 0 with the position in arg1 and sends it to the handler of
 * EventNoticeView, which shows the detail dialog.
 */
package com.evteza.douwanView.eventNotice;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class EventNoticeItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	
	private EventNoticeView noticeView;

	EventNoticeItemClickListener(EventNoticeView noticeView) {
		this.noticeView = noticeView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Clicks while the dialog is already showing are dropped, so the popup is never refilled
		// while it is visible.
		if (false == noticeView.dialog.isShowing()) {
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = position;
			noticeView.handler.sendMessage(msg);
		}
	}
}
