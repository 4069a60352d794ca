package com.evteza.douwanView.friend;

import android.os.AsyncTask;

/**
 * 菜单初始化: 设置未读计数来源, 刷新角标, 打开附近标签页
 */
final class MenuLoadTask extends AsyncTask<String, Integer, String> {

	private FriendMianView view;

	MenuLoadTask(FriendMianView view) {
		this.view = view;
	}

	/**
	 * Runs at once in execute(), so a new-message broadcast before onPostExecute finds the counter.
	 */
	@Override
	protected void onPreExecute() {
		FriendMianView.menuView.setCounter(view.dbHelper);
	}

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	/**
	 * Runs on the UI thread once the group is created. The near tab opens first; a pending switch
	 * then moves to the message tab.
	 */
	@Override
	protected void onPostExecute(String result) {
		FriendMianView.refreshMenuBadge();
		FriendMianView.menuView.selectMenu(0);
		FriendMianView.openNearTab(view);
		view.selectCurrentTab();
	}
}
