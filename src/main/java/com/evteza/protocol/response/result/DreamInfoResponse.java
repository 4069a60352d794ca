/*
 * Carries the dream tree reply as strings: dream value, free watering count, signature and ranking
 * tab. It adds only plain getter and setter pairs to ServerResponse and does no parsing or range
 * checks, so a numeric field may hold any text or null.
 */
package com.evteza.protocol.response.result;

import com.evteza.protocol.ServerResponse;

/**
 * 梦想树信息回应: 梦想值, 免费浇水次数, 梦想(签名)和排行标签
 */
public class DreamInfoResponse extends ServerResponse {

    /**
     * Kept at 1 so that Java serialization accepts stored or sent replies as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 梦想值(数字) */
    private String dreamValue;

    /** 免费浇水次数(数字) */
    private String freeWatering;

    /** 梦想(签名) */
    private String signature;

    /** 排行标签(数字) */
    private String tabIndex;

    public String getDreamValue() {
        return dreamValue;
    }

    public void setDreamValue(String dreamValue) {
        this.dreamValue = dreamValue;
    }

    public String getFreeWatering() {
        return freeWatering;
    }

    public void setFreeWatering(String freeWatering) {
        this.freeWatering = freeWatering;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returned exactly as set, so callers that need the tab number must parse it themselves.
     */
    public String getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }
}
