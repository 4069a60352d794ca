package com.evteza.douwanView.friend;

import com.evteza.util.CityData;

/**
 * Worker thread that calls CityData.getProvinces() off the UI thread and ignores its result.
 */
final class FriendGroupLoadThread extends Thread {

	private FriendGroupTab tab;

	FriendGroupLoadThread(FriendGroupTab tab) {
		super();
		this.tab = tab;
	}

	@Override
	public void run() {
		// 预加载省份数据
		CityData.getProvinces();
	}

}
