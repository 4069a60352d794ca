package com.evteza.douwanView.gameModule;

/**
 * 游戏结束界面类型
 */
enum GameScoreViewType {
	/**
	 * 常规赛积分确认
	 */
	GameScoreView_Type_Routine_Decide,
	/**
	 * 常规赛匹配中
	 */
	GameScoreView_Type_Routine_Loading,
	/**
	 * 常规赛结果
	 */
	GameScoreView_Type_Routine_Result,
	/**
	 * 斗主匹配中
	 */
	GameScoreView_Type_Lord_Loading,
	/**
	 * 斗主匹配结果
	 */
	GameScoreView_Type_Lord_Result;
}
