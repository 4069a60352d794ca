/*
 * Serializable wrapper around a single RankUser with one getter and setter; it has no score field
 * of its own.
 */
package com.evteza.protocol.message.dream;

import java.io.Serializable;

import com.evteza.protocol.message.friend.RankUser;

/**
 * 积分排行的一项
 */
public class ScoreRankItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private RankUser user;

    public RankUser getUser() {
        return user;
    }

    public void setUser(RankUser user) {
        this.user = user;
    }
}
