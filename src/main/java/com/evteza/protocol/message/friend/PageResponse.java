/*
 * Paged list reply where total counts all records and list holds only the current page, so with 10
 * rows per page a total of 45 spans 5 pages.
 */
package com.evteza.protocol.message.friend;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 分页列表回应: 记录总数和本页的用户列表(RankUser)
 */
public class PageResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int total;

    private List list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
