/*
 * Robolectric tests of the pay centre, plus helpers that the card and history tests also call.
 * Each test starts the app server and a local billing server reached through the douwan.billing
 * property. It also clears the static DouwanHome.paymentService, so the pay centre builds a new
 * billing client when opened. Opening the pay centre fetches the server's rule texts and a billing
 * strategy, and payment buttons are pressed only after awaitStrategy has seen the expected code.
 * SMS payment first asks the app server and only then goes to billing, whose answer is shown as a
 * toast.
 */
package com.evteza.douwanView.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evteza.common.CoinCounter;
import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.more.MenuMoreGroupTabTest;
import com.evteza.payment.util.ConfigInfo.ENUM_NOTIFY_CODE;
import com.evteza.stubs.billing.BillingServer;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class PayMainActivityTest {

    private AppServer server;
    private BillingServer billing;

    @Before
    public void startServers() throws Exception {
        server = TestHost.setUp();
        billing = startBilling();
        // a new billing client, as on a new start of the app
        DouwanHome.paymentService = null;
    }

    @After
    public void stopServers() {
        billing.stop();
        System.clearProperty("douwan.billing");
        TestHost.tearDown(server);
    }

    /** Starts the billing stand-in (it refuses charges) and points the app at it. */
    static BillingServer startBilling() throws IOException {
        // Port 0 lets the server pick a free port; its URL goes into the property the app reads
        // for billing.
        BillingServer billing = BillingServer.start(0);
        System.setProperty("douwan.billing", billing.getUrl());
        return billing;
    }

    /** More, pay: the pay centre once the server's texts are in. */
    static PayMainActivity openPayCentre(DouwanHome home) throws InterruptedException {
        MenuMoreGroupTab group = MenuMoreGroupTabTest.openMoreTab(home);
        MenuMoreGroupTabTest.tapMenu(group, 0);
        PayMainActivity pay = (PayMainActivity) group.getLocalActivityManager().getCurrentActivity();
        // ruleText fills in when the server's texts arrive, which marks the pay centre as ready.
        TestHost.await(() -> pay.ruleText.length() > 0);
        return pay;
    }

    /** Waits for the billing strategy the pay centre asked for on opening. */
    static void awaitStrategy(ENUM_NOTIFY_CODE code) throws InterruptedException {
        // The test waits for both the card info and the allow status, so pay is never pressed
        // while only part of the strategy is in.
        TestHost.await(() -> DouwanHome.paymentService.andClientGetCardInfo() != null
                && DouwanHome.paymentService.andClientGetSpBillingAllowStatus() == code);
    }

    /** Quick pay: the SMS button, then yes on its popup. */
    static void paySms(PayMainActivity pay) {
        pay.findViewById(R.id.bt_pay_msg).performClick();
        // The popup's yes button is held in a field, so it is clicked directly without looking up
        // the popup.
        pay.popupYesButton.performClick();
    }

    private static String balance(PayMainActivity pay) {
        return ((TextView) pay.findViewById(R.id.tv_pay_douwanbi)).getText().toString();
    }

    @Test
    public void payCentreShowsBalanceTheServersRulesAndEntersBilling() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        PayMainActivity pay = openPayCentre(home);
        assertEquals("Douwanbi: 150", balance(pay));
        assertTrue(pay.ruleText.getText().toString().startsWith("1 yuan buys 5 douwanbi."));
        awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        // entryFailed is a static flag; waiting for it to be false shows that the billing entry
        // went through.
        TestHost.await(() -> !CoinCounter.entryFailed);

        pay.findViewById(R.id.bt_pay_msg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Send one SMS for 2 yuan and get 10 douwanbi?", pay.popupTitleText.getText().toString());
        // The popup background is a ColorDrawable of color 0, which is fully transparent.
        assertEquals(0, ((ColorDrawable) popup.getBackground()).getColor());
    }

    @Test
    public void smsPayTellsTheServerFirstThenShowsTheBillingRefusal() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        PayMainActivity pay = openPayCentre(home);
        awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        paySms(pay);
        TestHost.await(() -> "Unpaid: the SMS charge was refused".equals(ShadowToast.getTextOfLatestToast()));
        // The local billing server refuses charges by default, so the balance stays at 150.
        assertEquals("Douwanbi: 150", balance(pay));

        // without the server's answer nothing is charged
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        paySms(pay);
        TestHost.await(() -> pay.getString(R.string.not_response).equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and the looper idle give any late answer time to post another toast; the toast
        // count must grow by exactly one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void anAcceptedSmsChargeRaisesTheBalanceShown() throws Exception {
        // Only this test accepts charges: one SMS adds 10, raising 150 to 160, and the toast
        // reports 200 fen.
        billing.setAcceptCharges(true);
        DouwanHome home = TestHost.login("alice", "alice123");
        PayMainActivity pay = openPayCentre(home);
        awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        paySms(pay);
        TestHost.await(() -> "Douwanbi: 160".equals(balance(pay)));
        assertEquals(160, MyApplication.getInstance().getUserInfo().getDouwanbi());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Paid: SMS charge of 200 fen", toast.getText().toString());
    }

    @Test
    public void billingAnswersAndAirplaneModeShowTheirTexts() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        // Each flags row, passed to setSmsFlags, pairs with the strategy code awaited and the
        // toast text expected at the same index.
        int[][] flags = {{1, 1, 0}, {2, 1, 0}, {0, 1, 1}, {0, 0, 0}};
        ENUM_NOTIFY_CODE[] codes = {ENUM_NOTIFY_CODE.AND_CLIENT_IS_BLACK_LIST, ENUM_NOTIFY_CODE.AND_CLIENT_IS_WHITE_LIST,
                ENUM_NOTIFY_CODE.AND_CLIENT_USING_ERROR, ENUM_NOTIFY_CODE.AND_CLIENT_USING_FREE};
        int[] texts = {R.string.pay_black_list, R.string.pay_white_list, R.string.pay_using_error,
                R.string.pay_using_free};
        for (int i = 0; i < flags.length; i++) {
            billing.setSmsFlags(flags[i][0], flags[i][1], flags[i][2]);
            PayMainActivity pay = openPayCentre(home);
            awaitStrategy(codes[i]);
            paySms(pay);
            String text = home.getString(texts[i]);
            TestHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
            // Back leaves the pay centre, so the next round opens it again with the new flags.
            MenuMoreGroupTabTest.pressBack(home);
        }

        billing.setSmsFlags(0, 1, 0);
        // Even with an allowed strategy, airplane mode turns SMS pay into the airplane-mode toast.
        Settings.System.putInt(home.getContentResolver(), "airplane_mode_on", 1);
        PayMainActivity pay = openPayCentre(home);
        awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        paySms(pay);
        TestHost.await(() -> home.getString(R.string.airmode).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Card pay, its form, history: each on top of the group's stack, and Back down to entryTag. */
    private static void payScreensStayIn(DouwanHome home, ActivityGroup group, String payTag, Object entryTag)
            throws Exception {
        // Walks from the pay centre under payTag to the card screen and its form and back, then to
        // history and back, checking the group's top tag at each step. The last Back must land on
        // entryTag, which is null where topTag reports no tag below the pay centre.
        TestHost.await(() -> payTag.equals(MenuMoreGroupTabTest.topTag(group)));
        PayMainActivity pay = (PayMainActivity) group.getLocalActivityManager().getActivity(payTag);
        TestHost.await(() -> pay.ruleText.length() > 0);
        awaitStrategy(ENUM_NOTIFY_CODE.AND_CLIENT_USING_ALLOW);
        pay.findViewById(R.id.bt_pay_card).performClick();
        assertEquals("payforcard", MenuMoreGroupTabTest.topTag(group));
        PayForCardActivity card = (PayForCardActivity) group.getLocalActivityManager().getActivity("payforcard");
        // Index 0 of each picker; only navigation is checked here, and no charge is submitted.
        PayForCardActivityTest.pick((EditText) card.findViewById(R.id.etcardtype), 0);
        PayForCardActivityTest.pick((EditText) card.findViewById(R.id.etcardmoney), 0);
        card.findViewById(R.id.bt_pay).performClick();
        assertEquals("paycardinfo", MenuMoreGroupTabTest.topTag(group));
        MenuMoreGroupTabTest.pressBack(home);
        assertEquals("payforcard", MenuMoreGroupTabTest.topTag(group));
        MenuMoreGroupTabTest.pressBack(home);
        pay.findViewById(R.id.bt_pay_his).performClick();
        assertEquals("payhislist", MenuMoreGroupTabTest.topTag(group));
        MenuMoreGroupTabTest.pressBack(home);
        assertEquals(payTag, MenuMoreGroupTabTest.topTag(group));
        MenuMoreGroupTabTest.pressBack(home);
        assertEquals(entryTag, MenuMoreGroupTabTest.topTag(group));
    }

    /** Waits for a confirm dialog with the text and taps its first button. */
    private static void confirm(String text) throws InterruptedException {
        // Polled because the dialog may appear after an answer arrives; the message is matched by
        // substring only.
        TestHost.await(() -> {
            TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg);
            return msg != null && msg.getText().toString().contains(text);
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
    }

    @Test
    public void payScreensOpenedFromEachTabStayInThatTabsStack() throws Exception {
        // This account lacks coins, so each tab reaches a top-up prompt.
        DouwanHome home = TestHost.login("carol", "carol123");
        MenuMoreGroupTab more = MenuMoreGroupTabTest.openMoreTab(home);
        MenuMoreGroupTabTest.tapMenu(more, 0);
        payScreensStayIn(home, more, "paymain", null);

        // dream: sign up without enough coins, then top up
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_DREAM);
        ActivityGroup dream = (ActivityGroup) home.getLocalActivityManager().getCurrentActivity();
        // In the dream tab, sign-up and then bt2 lead to the coins prompt; its yes opens pay under
        // pay_main, above dream_to_my_sign.
        dream.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt_sign).performClick();
        dream.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt2).performClick();
        confirm(home.getString(R.string.the_coins_is_not_full));
        payScreensStayIn(home, dream, "pay_main", "dream_to_my_sign");

        // near: the list needs coins, then top up
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_FRIEND);
        ActivityGroup friend = (ActivityGroup) home.getLocalActivityManager().getCurrentActivity();
        // The friends group creates its near group after a delay, so the test waits for it.
        TestHost.await(() -> friend.getLocalActivityManager().getCurrentActivity() != null);
        ActivityGroup near = (ActivityGroup) friend.getLocalActivityManager().getCurrentActivity();
        confirm("coins to see the people near you");
        payScreensStayIn(home, near, "paymain", null);

        // game: the recharge prompt the game home shows when the server asks for coins
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_GAME);
        ActivityGroup game = (ActivityGroup) home.getLocalActivityManager().getCurrentActivity();
        Activity gameHome = game.getLocalActivityManager().getCurrentActivity();
        // showRechargeDialog is private and static and takes the activity and the message, so it
        // is called by reflection with a null receiver.
        Method recharge = gameHome.getClass().getDeclaredMethod("showRechargeDialog", gameHome.getClass(), String.class);
        recharge.setAccessible(true);
        recharge.invoke(null, gameHome, "Entering the arena costs 20 coins");
        confirm("Entering the arena costs 20 coins");
        payScreensStayIn(home, game, "paymain", null);
    }

    @Test
    public void aFailedBillingEntryIsNotRetriedTheSameDay() throws Exception {
        // Billing is stopped before the first opening, so entry fails and today's date is stored
        // as the last entry attempt.
        billing.stop();
        DouwanHome home = TestHost.login("alice", "alice123");
        openPayCentre(home);
        // The date is compared in the same yyyyMMdd form that LocalStore keeps.
        String today = DateHelper.formatNow("yyyyMMdd");
        TestHost.await(() -> today.equals(new LocalStore(home).getLastEntryDate()));
        assertTrue(CoinCounter.entryFailed);

        // Billing is running again, but on the same day reopening the pay centre must not retry
        // entry.
        billing = startBilling();
        MenuMoreGroupTabTest.pressBack(home);
        PayMainActivity pay = openPayCentre(home);
        // time enough for a strategy request, were one sent
        Thread.sleep(300);
        pay.findViewById(R.id.bt_pay_card).performClick();
        // With no strategy fetched, card pay is refused with the pay-info toast, and SMS pay shows
        // the usage-error text.
        assertEquals(pay.getString(R.string.pay_info_erroe), ShadowToast.getTextOfLatestToast());
        paySms(pay);
        TestHost.await(() -> pay.getString(R.string.pay_using_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
