/*
 * Keeps server data received after login in static fields shared by the whole process, each with a
 * plain get and set pair. Nothing here loads, copies or clears the data. A value is null until
 * some caller sets it, and it is lost when the process ends, which is why restored screens must
 * put it back.
 */
package com.evteza.util;

import java.util.List;

import com.evteza.data.model.prize.ConfigManager;
import com.evteza.protocol.response.care.KKCareResponse;

/**
 * 登录后缓存的服务器数据
 */
public final class DataCache {

	/** 客服和各种配置文字 */
	private static KKCareResponse kkCareRsp;

	/** 活动公告 */
	private static List historyList;

	/**
	 * A raw List like historyList, so the element type is not checked here.
	 */
	private static List itemList;

	/** 抽奖的配置 */
	private static ConfigManager configManager;

	private DataCache() {
	}

	public static KKCareResponse getKkCareRsp() {
		return kkCareRsp;
	}

	public static void setKkCareRsp(KKCareResponse rsp) {
		kkCareRsp = rsp;
	}

	public static List getHistoryList() {
		return historyList;
	}

	public static void setHistoryList(List list) {
		historyList = list;
	}

	public static List getItemList() {
		return itemList;
	}

	public static void setItemList(List list) {
		itemList = list;
	}

	public static ConfigManager getConfigManager() {
		return configManager;
	}

	public static void setConfigManager(ConfigManager manager) {
		configManager = manager;
	}
}
