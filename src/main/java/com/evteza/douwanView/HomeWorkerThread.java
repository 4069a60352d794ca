/*
 * Calls CityData.getProvinces once off the UI thread and ignores the returned value.
 */
package com.evteza.douwanView;

import com.evteza.util.CityData;

/**
 * 主程序的后台预加载线程
 */
final class HomeWorkerThread extends Thread {

    private DouwanHome home;

    HomeWorkerThread(DouwanHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        // 预加载省份数据
        CityData.getProvinces();
    }
}
