/*
 * Serializable row with public fields and no accessors; score and recordScore are separate ints,
 * so they can differ.
 */
package com.evteza.protocol.bean.game;

import java.io.Serializable;

/**
 * 擂台当前排行的一行
 */
public class GameDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public String nickName;

    public String douwanNo;

    /** 头像地址 */
    public String imageUrl;

    public int score;

    public int recordScore;

    /** 拥有的道具数 */
    public int ownedCount;
}
