/*
 * Serializable bean for one ranking row with plain getters and setters; rankNum is text rather
 * than an int, and the nested RankUser is serialized along with the row.
 */
package com.evteza.protocol.bean.rank;

import java.io.Serializable;

import com.evteza.protocol.message.friend.RankUser;

/**
 * 游戏排行的一项: 名次, 用户, 分数
 */
public class RankEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so callers compare it as a String or parse it themselves.
     */
    private String rankNum;

    /**
     * Null until set; when present it is written out with this row.
     */
    private RankUser user;

    private int score;

    /** 目标分数, 低于此分数时显示为红色 */
    private int targetScore;

    /** 可恢复的次数 */
    private int restorableCount;

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public RankUser getUser() {
        return user;
    }

    public void setUser(RankUser user) {
        this.user = user;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTargetScore() {
        return targetScore;
    }

    public void setTargetScore(int targetScore) {
        this.targetScore = targetScore;
    }

    public int getRestorableCount() {
        return restorableCount;
    }

    public void setRestorableCount(int restorableCount) {
        this.restorableCount = restorableCount;
    }
}
