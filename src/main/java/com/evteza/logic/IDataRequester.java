package com.evteza.logic;

import com.evteza.network.ResponseCallback;

/**
 * 充值信息请求
 */
public interface IDataRequester {

    /** 充值规则 */
    void queryPayInfo(ResponseCallback callback);

    /** 充值记录, offset为起始记录 */
    void queryPayHistory(int offset, ResponseCallback callback);
}
