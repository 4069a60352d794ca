/*
 * Hands the text from the search dialog to NearFrientListView.search, which trims it and reloads
 * from page one.
 */
package com.evteza.douwanView.near;

import com.evteza.douwanView.callback.TextCallback;

public final class SearchTextListener implements TextCallback {
	private NearFrientListView listView;
	
	public SearchTextListener(NearFrientListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onText(String text) {
		listView.search(text);
	}

}
