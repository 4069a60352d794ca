package com.evteza.common;

/**
 * 全局计数
 */
public class CoinCounter {

	/** 比赛日 (DreamMainView 取自服务器配置) */
	public static int matchDay;

	/** 计费入口调用是否失败 */
	public static boolean entryFailed;
}
