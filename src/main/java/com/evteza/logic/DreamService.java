package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 梦想机相关请求
 */
public interface DreamService {

    /** 读取我的梦想 */
    void loadMyDream(String userId, ResponseCallback callback);

    /** 梦想排行, offset为起始记录 */
    void loadDreamTrees(int offset, ResponseCallback callback);

    /** 保存我的梦想 */
    void saveMyDream(String dream, ResponseCallback callback);

    /** 成绩排行 */
    void loadScoreRank(int offset, ResponseCallback callback);

    /** 领取抽奖奖励 */
    void requestLottery(String douWanNum, ResponseCallback callback);

    /** 提交挑战结果 */
    void submitChallenge(String money, String lives, ResponseCallback callback);

    /** 上传成绩 */
    void uploadScore(int uploadState, String money, String leftLives, ResponseCallback callback);

    /** 提交练习成绩 */
    void submitScore(String gameId, String score, String extra, ResponseCallback callback);

    /** 请求开始陪练 */
    void requestTraining(ResponseCallback callback);
}
