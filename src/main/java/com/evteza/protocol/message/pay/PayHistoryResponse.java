/*
 * Paged payment history reply: totalCount covers all records while recordList carries one untyped
 * page, so totalCount may exceed recordList.size().
 */
package com.evteza.protocol.message.pay;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 充值记录回应: 记录总数和本页记录(PayRecord)
 */
public class PayHistoryResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private int totalCount;

    /**
     * Raw List; readers cast its elements.
     */
    private List recordList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List getRecordList() {
        return recordList;
    }

    public void setRecordList(List recordList) {
        this.recordList = recordList;
    }
}
