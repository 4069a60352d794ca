/*
 * Reply carrying two strings beside the inherited status and message; both are text, so a count
 * such as "12" must be parsed before arithmetic.
 */
package com.evteza.protocol.message.bean;

import com.evteza.protocol.ServerResponse;

/**
 * 报名信息回应: 报名人数和自己的报名状态
 */
public class SignInfo extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /** 报名人数(数字) */
    private String signCount;

    private String signStatus;

    public String getSignCount() {
        return signCount;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
