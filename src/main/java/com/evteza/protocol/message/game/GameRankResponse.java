/*
 * Ranking reply combining one page of entries with the caller's own standing and tool records; the
 * lists are raw, counts are ints, and myRank alone is text.
 */
package com.evteza.protocol.message.game;

import com.evteza.protocol.ServerResponse;

import java.util.List;

/**
 * 游戏排行(常规赛或擂台赛)的回应: 本页的排行项(RankEntry), 记录总数, 自己的名次和分数,
 * 擂台赛的道具使用记录(ToolUseRecord)
 */
public class GameRankResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private List rankList;

    /**
     * Counts every record, so pages follow from it: a total of 35 at 10 per page gives 4 pages.
     */
    private int total;

    /** 自己的名次, 没有成绩时为空或"0" */
    private String myRank;

    /**
     * Compare with myRecordScore: myScore 80 against a record of 100 means 20 points were taken
     * away.
     */
    private int myScore;

    /** 自己的最高分, 当前分数低于它时说明被别人减了分 */
    private int myRecordScore;

    /**
     * Raw List like rankList; null until the server fills it.
     */
    private List toolRecords;

    public List getRankList() {
        return rankList;
    }

    public void setRankList(List rankList) {
        this.rankList = rankList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMyRank() {
        return myRank;
    }

    public void setMyRank(String myRank) {
        this.myRank = myRank;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public int getMyRecordScore() {
        return myRecordScore;
    }

    public void setMyRecordScore(int myRecordScore) {
        this.myRecordScore = myRecordScore;
    }

    public List getToolRecords() {
        return toolRecords;
    }

    public void setToolRecords(List toolRecords) {
        this.toolRecords = toolRecords;
    }
}
