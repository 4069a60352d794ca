/*
 * Caches a row's ImageView for EventNoticeAdapter.getView; it is kept in the row's tag and
 * refreshed on each bind.
 */
package com.evteza.douwanView.eventNotice;

import android.widget.ImageView;

public final class EventNoticeViewHolder {

	private EventNoticeAdapter adapter;
	public ImageView image;

	public EventNoticeViewHolder(EventNoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
