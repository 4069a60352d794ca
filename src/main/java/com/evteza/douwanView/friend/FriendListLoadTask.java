package com.evteza.douwanView.friend;

import android.os.AsyncTask;

final class FriendListLoadTask extends AsyncTask {

	private FriendListView listView;
	
	FriendListLoadTask(FriendListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	/**
	 * Requests the first fans page, passed as the string "1", on the main thread, where the
	 * no-network prompt can show.
	 */
	@Override
	protected void onPostExecute(Object result) {
		FriendListView.loadFansPage(listView, "1");
	}

}
