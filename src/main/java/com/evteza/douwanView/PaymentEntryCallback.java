/*
 * Records whether the billing entry call failed in the shared CoinCounter.entryFailed flag.
 */
package com.evteza.douwanView;

import com.evteza.common.CoinCounter;
import com.evteza.payment.imp.Icallback;
import com.evteza.util.DateHelper;

/**
 * 登录后调用计费入口的结果, 同 pay/PayStatusCallback
 */
final class PaymentEntryCallback implements Icallback {

    private DouwanHome home;

    PaymentEntryCallback(DouwanHome home) {
        this.home = home;
    }

    /**
     * 记下失败和今天的日期, 充值页当天不再调用入口
     */
    public void fail(int step, String msg) {
        CoinCounter.entryFailed = true;
        // Only failure writes the date; success clears the flag and leaves the stored date
        // unchanged.
        home.localStore.setLastEntryDate(DateHelper.formatNow("yyyyMMdd"));
    }

    public void success(int step, String msg) {
        CoinCounter.entryFailed = false;
    }
}
