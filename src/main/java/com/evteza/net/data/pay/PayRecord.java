/*
 * Holds one serializable recharge record as two strings, the message and its time. The time stays
 * as the raw 14-digit yyyyMMddHHmmss text, and nothing here parses or checks it.
 */
package com.evteza.net.data.pay;

import java.io.Serializable;

/**
 * 一条充值记录
 */
public class PayRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 记录内容 */
    private String message;

    /** 时间 yyyyMMddHHmmss */
    private String date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
