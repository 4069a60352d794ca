/*
 * Serializable row of four public Strings with no logic; any field is null until assigned.
 */
package com.evteza.protocol.bean.game;

import java.io.Serializable;

/**
 * 擂台上期奖品的一行: 获奖者和奖品
 */
public class LordPair implements Serializable {

    private static final long serialVersionUID = 1L;

    public String nickName;

    public String douwanNo;

    public String bonusName;

    /** 头像地址 */
    public String imageUrl;
}
