/*
 * Paged activity reply with totalPage as an int and dynamicList as a raw List of one page's
 * entries.
 */
package com.evteza.protocol.message.user;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 用户动态列表回应: 总页数和本页动态(GameNotice)
 */
public class DynamicListResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Counts pages, not records, unlike the total in PageResponse.
     */
    private int totalPage;

    private List dynamicList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List dynamicList) {
        this.dynamicList = dynamicList;
    }
}
