package com.evteza.douwanView.friend;

import android.os.AsyncTask;

final class FriendListLoadTask extends AsyncTask {

	private FriendListView listView;
	
	FriendListLoadTask(FriendListView listView) {
		super();
		this.listView = listView;
	}

	/**
	 * Requests the first fans page, passed as the string "1", on a worker thread.
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		FriendListView.loadFansPage(listView, "1");
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
	}

}
