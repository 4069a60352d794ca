/*
 * Robolectric tests of payment history, opened from the pay centre under the tag payhislist. The
 * list loads twenty records a page: the first page arrives on opening, and the footer's more
 * button loads the next. The footer is removed once the total is reached. A failed page request
 * leaves the loaded rows as they were and keeps a footer that can be clicked again. An account
 * with no records shows the empty text instead.
 */
package com.evteza.douwanView.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.more.MenuMoreGroupTabTest;
import com.evteza.payment.util.ConfigInfo.ENUM_NOTIFY_CODE;
import com.evteza.stubs.billing.BillingServer;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PayHisListActivityTest {

    private AppServer server;
    private BillingServer billing;

    @Before
    public void startServers() throws Exception {
        server = TestHost.setUp();
        billing = PayMainActivityTest.startBilling();
        DouwanHome.paymentService = null;
    }

    @After
    public void stopServers() {
        billing.stop();
        System.clearProperty("douwan.billing");
        TestHost.tearDown(server);
    }

    /** Pay centre, history: the list once its first page is in. */
    private static PayHisListActivity openHistory(PayMainActivity pay) throws InterruptedException {
        MenuMoreGroupTab group = (MenuMoreGroupTab) pay.getParent();
        pay.findViewById(R.id.bt_pay_his).performClick();
        assertEquals("payhislist", MenuMoreGroupTabTest.topTag(group));
        PayHisListActivity history = (PayHisListActivity) group.getLocalActivityManager().getCurrentActivity();
        // The adapter is set only when the first page arrives, so its presence marks the load as
        // done.
        TestHost.await(() -> history.listView.getAdapter() != null);
        return history;
    }

    private static String row(PayHisListActivity history, int position, int id) {
        // Inflates the row through the adapter with no recycled view, then reads one text view
        // from it.
        View view = history.adapter.getView(position, null, history.listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsTwentyRecordsAPageAndTheNextPageOnMore() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        PayMainActivity pay = PayMainActivityTest.openPayCentre(home);
        // a refused charge adds no record
        PayMainActivityTest.awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        // A refused SMS charge runs first; the history still starts with the card payment record,
        // so the refusal added no row.
        PayMainActivityTest.paySms(pay);
        TestHost.await(() -> "Unpaid: the SMS charge was refused".equals(ShadowToast.getTextOfLatestToast()));

        PayHisListActivity history = openHistory(pay);
        // 22 records in all: 20 on the first page and 2 left for the second, which one footer
        // offers.
        assertEquals(20, history.adapter.getCount());
        assertEquals(22, history.pager.getTotal());
        assertEquals("Card payment: 50 douwanbi", row(history, 0, R.id.tvMsg));
        assertEquals("2024-03-22", row(history, 0, R.id.tvDate));
        assertEquals(1, history.listView.getFooterViewsCount());

        // a later page that gets no answer can be asked for again from the rebuilt footer
        System.setProperty("douwan.server", "http://127.0.0.1:1/app");
        history.footerView.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> history.getString(R.string.not_response).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("douwan.server", server.getUrl());
        // The failed request left the 20 loaded rows untouched.
        assertEquals(20, history.adapter.getCount());
        // history.footerView is read again because the footer is rebuilt after the failure.
        history.footerView.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> history.adapter.getCount() == 22);
        assertEquals("2024-03-01", row(history, 21, R.id.tvDate));
        // With all 22 loaded the footer is gone and the empty text stays hidden.
        assertEquals(0, history.listView.getFooterViewsCount());
        assertEquals(View.GONE, history.emptyText.getVisibility());
    }

    @Test
    public void anEmptyHistorySaysSo() throws Exception {
        DouwanHome home = TestHost.login("carol", "carol123");
        PayHisListActivity history = openHistory(PayMainActivityTest.openPayCentre(home));
        assertEquals(0, history.adapter.getCount());
        assertEquals(View.VISIBLE, history.emptyText.getVisibility());
    }
}
