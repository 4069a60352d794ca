/*
 * Serializable item pairing a RankUser with a message string; both start null and are set through
 * plain setters.
 */
package com.evteza.protocol.message.dream;

import java.io.Serializable;

import com.evteza.protocol.message.friend.RankUser;

/**
 * 梦想列表的一项(梦想排行和浇水记录): 用户和留言
 */
public class DreamRankItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The same RankUser type also fills ScoreRankItem, RankEntry and PageResponse rows.
     */
    private RankUser user;

    /** 留言 */
    private String message;

    public RankUser getUser() {
        return user;
    }

    public void setUser(RankUser user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
