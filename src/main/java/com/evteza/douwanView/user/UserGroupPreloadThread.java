/*
 * Calls CityData.getProvinces on its own thread, so province data loads off the caller's thread.
 * The tab reference is stored but not read.
 */
package com.evteza.douwanView.user;

import com.evteza.util.CityData;

/**
 * <p>数据预加载线程</p>
 */
final class UserGroupPreloadThread extends Thread {
	
	@SuppressWarnings("unused")
	private UserGroupTab tab;

	UserGroupPreloadThread(UserGroupTab tab) {
        this.tab = tab;
	}

    @Override
    public final void run()	{
    	// 加载城市信息
    	CityData.getProvinces();
    }
    
}
