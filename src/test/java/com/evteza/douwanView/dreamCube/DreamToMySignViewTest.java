/*
 * Exercises the dream sign-up page: paying coins to sign up, the page remembering the sign-up, the
 * answer after the session has ended, and the short-of-coins path to the pay centre. openSignUp
 * taps the sign button on the root dream_main screen, waits for the sign-up screen to come on top
 * and then for its loading dialog to close. Only then do the action button and audience text hold
 * their state from the server. Alice has coins enough to pay, while carol's attempt ends in the
 * not-enough dialog.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.pay.PayHisListActivity;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class DreamToMySignViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    private static DreamToMySignView openSignUp(DreamGroupTab group) throws InterruptedException {
        group.getLocalActivityManager().getActivity("dream_main").findViewById(R.id.bt_sign).performClick();
        DreamToMySignView sign = DreamTabs.awaitTop(group, DreamGroupTab.dreamToMySignTag);
        // Waiting for the loading dialog to close means the visibilities read next are those set
        // after the server's reply.
        TestHost.await(() -> !sign.loadingDialog.isShowing());
        return sign;
    }

    @Test
    public void signingUpCostsCoinsAndIsRemembered() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamToMySignView sign = openSignUp(group);
        assertEquals(View.VISIBLE, sign.actionButton.getVisibility());
        assertEquals(View.GONE, sign.audienceText.getVisibility());

        sign.actionButton.performClick();
        // The confirm dialog states the coin cost before anything is sent; only Yes sends the
        // sign-up.
        assertEquals(sign.getString(R.string.xiaohaodouwanbi), DreamTabs.dialogText());
        DreamTabs.tapDialog(R.id.btYes, R.string.CONFIRM);
        // On success the action button gives way to the audience text; the wait covers the round
        // trip to the server.
        TestHost.await(() -> sign.audienceText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sign.actionButton.getVisibility());
        assertEquals(sign.getString(R.string.to_sign_success), DreamTabs.toastText());

        // the page opened again shows the sign-up; the next login shows the 10 coins paid
        DreamTabs.back(group);
        DreamToMySignView again = openSignUp(group);
        assertEquals(View.VISIBLE, again.audienceText.getVisibility());
        assertEquals(View.GONE, again.actionButton.getVisibility());
        TestHost.login("alice", "alice123");
        // Logging in again refreshes the user info from the server: the seed's 150 coins less the
        // 10 paid gives 140.
        assertEquals(140, MyApplication.getInstance().getUserInfo().getDouwanbi());
    }

    @Test
    public void signingUpAfterTheSessionEndedAsksToLogInAgain() throws Exception {
        DreamToMySignView sign = openSignUp(DreamTabs.open("alice", "alice123"));
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        sign.actionButton.performClick();
        DreamTabs.tapDialog(R.id.btYes, R.string.CONFIRM);
        String sessionOver = sign.getString(R.string.session_is_over);
        // The session-ended dialog appears only after the reply, so the test waits for it instead
        // of checking right away.
        TestHost.await(() -> sessionOver.equals(DreamTabs.dialogText()));
    }

    @Test
    public void signingUpShortOfCoinsOpensThePayCentreInTheDreamTab() throws Exception {
        DreamGroupTab group = DreamTabs.open("carol", "carol123");
        DreamToMySignView sign = openSignUp(group);
        sign.actionButton.performClick();
        // For carol the coin check fails at once, so the dialog offers to pay instead of asking
        // for confirmation.
        assertEquals(sign.getString(R.string.the_coins_is_not_full), DreamTabs.dialogText());
        DreamTabs.tapDialog(R.id.btYes, R.string.bt_to_pay);
        PayMainActivity pay = DreamTabs.awaitTop(group, DreamGroupTab.payMainTag);

        // the pay centre's next page is pushed onto the dream tab as well
        pay.findViewById(R.id.bt_pay_his).performClick();
        // payhislist is the tag the history page is pushed under; finding it on top of the dream
        // group shows the pay centre stays inside the tab.
        assertTrue(DreamTabs.awaitTop(group, "payhislist") instanceof PayHisListActivity);
    }
}
