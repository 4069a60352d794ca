/*
 * Paged score ranking reply: the caller's own rank and score arrive as strings, while pageCount is
 * an int and items holds the current page untyped.
 */
package com.evteza.protocol.message.dream;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 积分排行回应: 自己的名次和积分, 总页数和本页的排行项(ScoreRankItem)
 */
public class ScoreRankResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Text, so a missing rank may be null or empty rather than a number.
     */
    private String myRank;

    private String myScore;

    private int pageCount;

    /**
     * Raw List; readers cast its elements.
     */
    private List items;

    public String getMyRank() {
        return myRank;
    }

    public void setMyRank(String myRank) {
        this.myRank = myRank;
    }

    public String getMyScore() {
        return myScore;
    }

    public void setMyScore(String myScore) {
        this.myScore = myScore;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
