/*
 * Robolectric tests of card payment. The pay centre opens the card screen, where a card type and a
 * face value are picked from list dialogs, and then a card form takes the number and password.
 * Each test starts the app server and a local billing server and clears DouwanHome.paymentService,
 * so a new billing client is made. That billing server refuses charges, so a valid submission ends
 * in an unpaid toast. Input checks happen on the device and are asserted by toast, and the
 * douwan.billing property set by startBilling is cleared after each test.
 */
package com.evteza.douwanView.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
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
public class PayForCardActivityTest {

    private AppServer server;
    private BillingServer billing;
    private MenuMoreGroupTab group;

    @Before
    public void startServers() throws Exception {
        server = TestHost.setUp();
        billing = PayMainActivityTest.startBilling();
        // paymentService is static and would otherwise carry an earlier test's billing client into
        // this one.
        DouwanHome.paymentService = null;
    }

    @After
    public void stopServers() {
        billing.stop();
        System.clearProperty("douwan.billing");
        TestHost.tearDown(server);
    }

    /** Pay centre, pay by card. */
    private PayForCardActivity openCardPay() throws Exception {
        // The card button is pressed only after the billing strategy has arrived as allowed; group
        // is saved so later helpers can read its top tag.
        DouwanHome home = TestHost.login("alice", "alice123");
        PayMainActivity pay = PayMainActivityTest.openPayCentre(home);
        PayMainActivityTest.awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        group = (MenuMoreGroupTab) pay.getParent();
        pay.findViewById(R.id.bt_pay_card).performClick();
        assertEquals("payforcard", MenuMoreGroupTabTest.topTag(group));
        return (PayForCardActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    /** Touches a picker field and picks the item of the list it opens; returns the list. */
    static CharSequence[] pick(EditText field, int item) {
        // The picker fields open their list dialog on a touch-down event rather than a click, so
        // one is dispatched by hand.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The items are read before the click so the caller can check which choices were offered.
        CharSequence[] items = shadowOf(dialog).getItems();
        shadowOf(dialog).clickOnItem(item);
        return items;
    }

    /** Picks the Unicom card of 50 and goes on to the card form. */
    private PayCardInfoActivity openCardForm(PayForCardActivity card) {
        // Index 1 of each list picks the second card type and the second value, 50.
        assertArrayEquals(new CharSequence[] {"Mobile card", "Unicom card"},
                pick((EditText) card.findViewById(R.id.etcardtype), 1));
        assertArrayEquals(new CharSequence[] {"20", "50"}, pick((EditText) card.findViewById(R.id.etcardmoney), 1));
        card.findViewById(R.id.bt_pay).performClick();
        assertEquals("paycardinfo", MenuMoreGroupTabTest.topTag(group));
        return (PayCardInfoActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    private static void submit(PayCardInfoActivity form, String number, String password) {
        ((EditText) form.findViewById(R.id.etcardmo)).setText(number);
        ((EditText) form.findViewById(R.id.etcardpass)).setText(password);
        form.findViewById(R.id.bt_pay).performClick();
    }

    @Test
    public void aCardChargeThatTheBillingStandInRefusesReachesThePayCallbackAsAFailure() throws Exception {
        PayForCardActivity card = openCardPay();
        assertEquals("Mobile and Unicom prepaid cards are accepted. The whole face value of the card is used.",
                ((TextView) card.findViewById(R.id.pay_rule)).getText().toString());
        PayCardInfoActivity form = openCardForm(card);
        assertEquals("Unicom card", ((EditText) card.findViewById(R.id.etcardtype)).getText().toString());
        // The form keeps the picks as numbers: card type 2 for the second type, and the amount 50
        // times 100, giving 5000.
        assertEquals(2, form.cardType);
        assertEquals(5000, form.cardAmount);

        submit(form, "8611000022223333", "pass_01");
        // The refusal arrives through the pay callback, and the balance stays 150 because nothing
        // was charged.
        TestHost.await(() -> "Unpaid: the card charge was refused".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Douwanbi: 150", ((TextView) form.findViewById(R.id.tv_pay_douwanbi)).getText().toString());
    }

    @Test
    public void missingPicksAndBlankOrInvalidCardFieldsAreRefused() throws Exception {
        PayForCardActivity card = openCardPay();
        ((EditText) card.findViewById(R.id.etcardmoney)).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(card.getString(R.string.pay_cardtype_isnull), ShadowToast.getTextOfLatestToast());
        // Pressing pay with nothing picked is refused too.
        card.findViewById(R.id.bt_pay).performClick();
        assertEquals(card.getString(R.string.pay_cardtypeorm_isnull), ShadowToast.getTextOfLatestToast());

        PayCardInfoActivity form = openCardForm(card);
        // A password of one space counts as missing.
        submit(form, "8611000022223333", " ");
        assertEquals(card.getString(R.string.pay_card_info), ShadowToast.getTextOfLatestToast());
        // A number containing a dash fails the format check; no request is made, so the progress
        // dialog is never created.
        submit(form, "8611-0000", "pass_01");
        assertEquals(card.getString(R.string.pay_cardorpass_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, form.progressDialog);
    }
}
