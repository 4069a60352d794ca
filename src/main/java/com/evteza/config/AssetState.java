package com.evteza.config;

/**
 * 全局状态
 */
public class AssetState {

	/** 屏幕宽度, DouwanHome 取得 */
	public static int screenWidth;

	/** 屏幕高度, DouwanHome 取得 */
	public static int screenHeight;

	/** 报名参赛消耗的豆玩币 */
	public static int signCost = 10;

	/** 为 true 时游戏代码 "7" 直接启动魔方游戏 */
	public static boolean startCubeDirectly = false;
}
