/*
 * Carries one arena game on top of GameInfo: its id, the seconds left in the round and three raw
 * lists. The getters return the same list references the setters stored, so changing a returned
 * list changes this object. Because the lists are raw, element types go unchecked here, and
 * readers must cast each element.
 */
package com.evteza.model.bean.game;

import java.util.List;

import com.evteza.data.model.game.GameInfo;

/**
 * 擂台游戏信息: 擂台ID, 剩余秒数, 当前排行(GameDetail), 上期奖品(LordPair)和道具记录(PropRecord)
 */
public class LordGameInfo extends GameInfo {

    /**
     * A fixed id keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int lordId;

    /** 本场剩余秒数 */
    private int leftSeconds;

    private List rankList;

    private List bonusList;

    private List propRecords;

    public int getLordId() {
        return lordId;
    }

    public void setLordId(int lordId) {
        this.lordId = lordId;
    }

    public int getLeftSeconds() {
        return leftSeconds;
    }

    public void setLeftSeconds(int leftSeconds) {
        this.leftSeconds = leftSeconds;
    }

    public List getRankList() {
        return rankList;
    }

    public void setRankList(List rankList) {
        this.rankList = rankList;
    }

    public List getBonusList() {
        return bonusList;
    }

    public void setBonusList(List bonusList) {
        this.bonusList = bonusList;
    }

    public List getPropRecords() {
        return propRecords;
    }

    public void setPropRecords(List propRecords) {
        this.propRecords = propRecords;
    }
}
