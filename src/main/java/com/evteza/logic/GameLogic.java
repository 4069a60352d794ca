package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 游戏相关请求
 */
public interface GameLogic {

    /** 常规赛排行, start为起始记录 */
    void getGameRankList(int start, int gameId, ResponseCallback callback);

    /** 擂台赛排行 */
    void getLordRankList(int start, int lordId, ResponseCallback callback);

    /** 进入擂台赛 */
    void startLordGame(int lordId, ResponseCallback callback);

    /** 进入常规赛匹配队列, 无回调 */
    void enterMatchQueue(int gameId);

    /** 上传游戏结束时的成绩, gameType 0 常规赛, 1 擂台赛 */
    void uploadScore(int gameType, int gameId, int lordId, int orderId, int score, ResponseCallback callback);
}
