/*
 * Reply with one rule string and a tips list read by position.
 */
package com.evteza.protocol.message.pay;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 充值规则回应: 规则文字和提示列表
 */
public class PayRuleResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /** 提示文字: [0] 短信充值的提示, [1] 充值卡规则 */
    private List recordList;

    /** 充值规则 */
    private String ruleText;

    /**
     * Reading the card rule at index 1 needs at least two entries, otherwise get throws
     * IndexOutOfBoundsException.
     */
    public List getRecordList() {
        return recordList;
    }

    public void setRecordList(List recordList) {
        this.recordList = recordList;
    }

    public String getRuleText() {
        return ruleText;
    }

    public void setRuleText(String ruleText) {
        this.ruleText = ruleText;
    }
}
