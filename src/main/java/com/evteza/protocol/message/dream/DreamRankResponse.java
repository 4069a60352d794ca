/*
 * Paged reply: tabIndex echoes the ranking tab as text, pageCount gives the total number of pages,
 * and items holds one page as a raw List.
 */
package com.evteza.protocol.message.dream;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 梦想排行回应: 排行标签, 总页数和本页的排行项(DreamRankItem)
 */
public class DreamRankResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /** 排行标签(数字) */
    private String tabIndex;

    /**
     * Defaults to 0 when the server leaves it unset.
     */
    private int pageCount;

    private List items;

    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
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
