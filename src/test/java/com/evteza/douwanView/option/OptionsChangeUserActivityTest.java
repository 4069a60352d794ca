/*
 * Robolectric tests of the switch-user screen, reached through menu 3 of the more tab and a
 * confirm dialog. A successful login as another account finishes the current home and starts
 * LoginActivity, which in turn starts a new DouwanHome; restart drives both steps with
 * Robolectric. The screen checks input first: an empty name, an empty password and the name
 * already logged in are refused by toast. A wrong password is refused by a server error dialog,
 * and none of these refusals changes the stored login. Forgetting the account also goes through
 * LoginActivity, which then logs in as a new guest.
 */
package com.evteza.douwanView.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.LoginActivity;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.more.MenuMoreGroupTabTest;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class OptionsChangeUserActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void stopServer() {
        TestHost.tearDown(server);
    }

    /** More, switch user, confirm: the change user screen. */
    private static OptionsChangeUserActivity openChangeUser(DouwanHome home) {
        MenuMoreGroupTab group = MenuMoreGroupTabTest.openMoreTab(home);
        MenuMoreGroupTabTest.tapMenu(group, 3);
        // The confirm dialog must be accepted before the screen opens; it sits in the group under
        // the tag helpactivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        assertEquals("helpactivity", MenuMoreGroupTabTest.topTag(group));
        return (OptionsChangeUserActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    private static void logIn(OptionsChangeUserActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.dtlogin)).setText(name);
        ((EditText) screen.findViewById(R.id.dtpass)).setText(password);
        screen.findViewById(R.id.bt_loginin).performClick();
    }

    /** Runs the LoginActivity the screen started and returns the home it opens. */
    private static DouwanHome restart(OptionsChangeUserActivity screen) throws Exception {
        // Waits for the intent the screen starts; it must target LoginActivity, which is then
        // built from that same intent.
        Intent start = TestHost.awaitStarted(screen);
        assertEquals(LoginActivity.class.getName(), start.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        // LoginActivity in turn starts the home, and building that home completes the login path
        // for the new account.
        return Robolectric.buildActivity(DouwanHome.class, TestHost.awaitStarted(login)).setup().get();
    }

    @Test
    public void logsInAsAnotherAccountAndRestartsAsIt() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        OptionsChangeUserActivity screen = openChangeUser(home);
        logIn(screen, "bob", "bob123");
        restart(screen);
        // The old home is finishing, and both LocalStore and the application's user info now hold
        // the second account, whose number is 10002.
        assertTrue(home.isFinishing());
        assertEquals("bob", new LocalStore(screen).getLoginName());
        assertEquals("bob123", new LocalStore(screen).getPassword());
        assertEquals("10002", MyApplication.getInstance().getUserInfo().getDouwanNo());
    }

    @Test
    public void emptyFieldsTheCurrentNameAndAWrongPasswordAreRefused() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        OptionsChangeUserActivity screen = openChangeUser(home);
        // These refusals are checked by the latest toast with no waiting, because they appear at
        // once.
        logIn(screen, "", "x");
        assertEquals(screen.getString(R.string.user_name_isnull), ShadowToast.getTextOfLatestToast());
        logIn(screen, "bob", "");
        assertEquals(screen.getString(R.string.password_isnull), ShadowToast.getTextOfLatestToast());
        // Logging in again as the account already in use is refused as well.
        logIn(screen, "alice", "alice123");
        assertEquals(screen.getString(R.string.userisnow), ShadowToast.getTextOfLatestToast());

        logIn(screen, "bob", "wrong");
        // A wrong password needs the server's answer, so the test waits until the error dialog's
        // message view exists.
        TestHost.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Wrong login name or password",
                ((TextView) error.findViewById(R.id.msg)).getText().toString());
        // After the refusal the stored login is still the first account, and the home is not
        // finishing.
        assertEquals("alice", new LocalStore(screen).getLoginName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void forgettingTheAccountGoesBackToLoginWhichStartsANewGuest() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        OptionsChangeUserActivity screen = openChangeUser(home);
        // bt_chageuser finishes the home at once, before LoginActivity runs.
        screen.findViewById(R.id.bt_chageuser).performClick();
        assertTrue(home.isFinishing());
        restart(screen);
        // LoginActivity creates a guest login whose name starts with guest; LocalStore and the
        // application's user info must agree on it.
        assertTrue(new LocalStore(screen).getLoginName().startsWith("guest"));
        assertEquals(new LocalStore(screen).getLoginName(),
                MyApplication.getInstance().getUserInfo().getLoginName());
    }
}
