/*
 * Drives LoginActivity through its start paths against the in-process app server that TestHost
 * starts before each test and stops after it. The paths are a first run that shows the guide and
 * ends in a guest session, a stored account that logs in at once, and a refused or unanswered
 * login that shows a retry-or-exit dialog. Results are read from the activities' shadows, the
 * LocalStore preferences and the application's session. Replies arrive off the UI thread, so
 * checks wait through TestHost.
 */
package com.evteza.douwanView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.DataCache;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Replaced before each test by TestHost.setUp and stopped in stopServer, so each test talks to
     * a server of its own.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void stopServer() {
        TestHost.tearDown(server);
    }

    @Test
    public void newInstallShowsGuideLogsInAsGuestAndOpensHomeTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No guide flag is stored yet, as on a new install, so the login starts the guide before
        // anything else.
        Intent guideIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        Button go = (Button) guide.findViewById(R.id.btGo);
        // Three taps on the guide's button reach its end and finish it. The guide was built apart
        // from the login, so its result is handed to the login by hand through receiveResult.
        for (int i = 0; i < 3; i++) {
            go.performClick();
        }
        assertTrue(guide.isFinishing());
        shadowOf(login).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);

        // The guest login runs off the UI thread, so the home screen's start is awaited rather
        // than read at once.
        Intent home = TestHost.awaitStarted(login);
        assertEquals(DouwanHome.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        LocalStore store = new LocalStore(login);
        // The guest name is made during the login, so only its prefix is checked, and the stored
        // name must equal the session's.
        assertTrue(store.getLoginName().startsWith("guest"));
        assertEquals(store.getLoginName(), MyApplication.getInstance().getUserInfo().getLoginName());

        DouwanHome douwanHome = Robolectric.buildActivity(DouwanHome.class, home).setup().get();
        // The home tab opens on the home tag with its screen already started by the tab's
        // LocalActivityManager.
        assertEquals(BottomMenuView.TAB_HOME, douwanHome.getTabHost().getCurrentTabTag());
        assertNotNull(douwanHome.getLocalActivityManager().getCurrentActivity());
    }

    @Test
    public void storedAccountLogsInWithoutGuideAndFillsTheSession() throws Exception {
        // With the guide flag set and an account stored, the login skips the guide. The values
        // checked below come from the server's data for this account.
        DouwanHome home = TestHost.login("alice", "alice123");
        assertEquals("10001", MyApplication.getInstance().getUserInfo().getDouwanNo());
        assertEquals("alice", new LocalStore(home).getLoginName());
        // The server's time is kept as a 14-character string.
        assertEquals(14, DateHelper.getServerTime().length());
        assertEquals(3, DataCache.getHistoryList().size());
        assertNotNull(DataCache.getKkCareRsp());
        assertNotNull(DouwanHome.paymentService);
    }

    /** Waits for the login's retry-or-exit dialog and returns it. */
    private static Dialog awaitRetryDialog(String text) throws InterruptedException {
        // The dialog appears only after the login's reply arrives, so at first the latest dialog
        // may be missing or not yet showing.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Not cancelable: Back cannot close it, so the user must pick retry or exit.
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    @Test
    public void refusedLoginOffersRetryOrExit() throws Exception {
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        store.setGuideFlag("1");
        store.setLoginName("alice");
        store.setPassword("wrong");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The stored password does not match, so the server refuses the login.
        Dialog refused = awaitRetryDialog("Wrong login name or password");
        refused.findViewById(R.id.btNo).performClick();
        assertTrue(login.isFinishing());
        // Exit only finishes the login; no other screen is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // no answer from the server: retry once it answers again
        store.setPassword("alice123");
        // Nothing answers at this address, so the login gets no reply at all rather than a
        // refusal.
        System.setProperty("douwan.server", "http://127.0.0.1:1/app/main");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog noAnswer = awaitRetryDialog(again.getString(R.string.not_response));
        // The address is restored before Yes is tapped, so the retry reaches the server and
        // succeeds with the corrected password.
        System.setProperty("douwan.server", server.getUrl());
        noAnswer.findViewById(R.id.btYes).performClick();
        assertEquals(DouwanHome.class.getName(), TestHost.awaitStarted(again).getComponent().getClassName());
        // A successful retry closes the dialog.
        assertFalse(noAnswer.isShowing());
    }
}
