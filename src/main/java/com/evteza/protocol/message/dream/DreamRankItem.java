package com.evteza.protocol.message.dream;

import java.io.Serializable;

import com.evteza.protocol.message.friend.RankUser;

/**
 * 梦想列表的一项(梦想排行和浇水记录): 用户和留言
 */
public class DreamRankItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private RankUser game;

    /** 留言 */
    private String message;

    public RankUser getGame() {
        return game;
    }

    public void setGame(RankUser game) {
        this.game = game;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
