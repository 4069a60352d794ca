/*
 * Serializable bean for one practice game: an id, a name, an optional title prefix and three
 * counters, each with a plain getter and setter that stores the value unchecked.
 */
package com.evteza.protocol.message.bean;

import java.io.Serializable;

/**
 * 一个练习游戏: 训练次数, 过关次数和总过关次数
 */
public class ExerciseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it reads 0 when the server never sets it.
     */
    private int gameId;

    private String name;

    /** 标题前缀, 为空时只显示名称 */
    private String titlePrefix;

    /**
     * Like the other counters, it defaults to 0 and accepts any int, negatives included.
     */
    private int trainTimes;

    private int passTimes;

    /**
     * A separate total from passTimes; nothing in this class keeps the two in step or checks that
     * the total is at least passTimes.
     */
    private int allPassTimes;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitlePrefix() {
        return titlePrefix;
    }

    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
    }

    public int getTrainTimes() {
        return trainTimes;
    }

    public void setTrainTimes(int trainTimes) {
        this.trainTimes = trainTimes;
    }

    public int getPassTimes() {
        return passTimes;
    }

    public void setPassTimes(int passTimes) {
        this.passTimes = passTimes;
    }

    public int getAllPassTimes() {
        return allPassTimes;
    }

    public void setAllPassTimes(int allPassTimes) {
        this.allPassTimes = allPassTimes;
    }
}
