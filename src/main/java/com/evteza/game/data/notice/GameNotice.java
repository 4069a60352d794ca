package com.evteza.game.data.notice;

import java.io.Serializable;

/**
 * 一条动态/公告: 发送者, 目标, 道具名, 附加内容和类型(1-6)
 */
public class GameNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 发送者的斗玩号 */
    public String sender;

    /** 发送者的昵称 */
    public String senderAlias;

    /** 目标的斗玩号 */
    public String target;

    /** 目标的昵称 */
    public String targetAlias;

    public String itemName;

    public String extra;

    public int type;
}
