/*
 * Holds the watering reply's remaining free watering count as a string, with no conversion to a
 * number.
 */
package com.evteza.protocol.response.result;

import com.evteza.protocol.ServerResponse;

/**
 * 浇水回应: 剩余的免费浇水次数
 */
public class WateringResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /** 剩余免费浇水次数(数字) */
    private String freeWateringCount;

    public String getFreeWateringCount() {
        return freeWateringCount;
    }

    public void setFreeWateringCount(String freeWateringCount) {
        this.freeWateringCount = freeWateringCount;
    }
}
