/*
 * Closes the notice detail dialog of the given EventNoticeView when the popup layout is clicked,
 * reading that view's dialog field at click time.
 */
package com.evteza.douwanView.eventNotice;

import android.view.View;

final class EventNoticeCloseListener implements View.OnClickListener {

	private EventNoticeView noticeView;

	EventNoticeCloseListener(EventNoticeView noticeView) {
		this.noticeView = noticeView;
	}

	@Override
	public final void onClick(View view) {
		noticeView.dialog.dismiss();
	}
}
