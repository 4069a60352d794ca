package com.evteza.douwanView.user;

import static com.evteza.douwanView.user.UserGroupTabTest.openUserTab;
import static com.evteza.douwanView.user.UserGroupTabTest.page;
import static com.evteza.douwanView.user.UserGroupTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Types the nickname, picks the birthday and taps Next. */
    private static void next(UserGuideActivity guide, String nickname, int year) {
        ((EditText) guide.findViewById(R.id.etNickName)).setText(nickname);
        ((DatePicker) guide.findViewById(R.id.datapicket)).updateDate(year, 0, 1);
        guide.findViewById(R.id.btnext).performClick();
    }

    @Test
    public void guestFillsInNicknameSexAndBirthdayThenGetsThePhotoGuide() throws Exception {
        UserGroupTab tab = openUserTab(TestHost.login("", ""));
        UserGuideActivity guide = (UserGuideActivity) page(tab);
        guide.findViewById(R.id.btwoman).performClick();
        next(guide, "Dee", 1985);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();

        TestHost.await(() -> page(tab) instanceof UserPhotoGuideActivity);
        assertEquals(guide.getString(R.string.modifysuccess), toast());
        assertEquals(UserGroupTab.TAG_USER_PHOTOGUIDE, UserGroupTab.currentTag);
        // the server keeps the profile: the next login carries it and no guide
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        UserGroupTabTest.Reply login = new UserGroupTabTest.Reply();
        new AccountLogic(guide).login(store.getUserName(), store.getPassword(), login);
        UserInfo info = (UserInfo) login.await();
        assertEquals("Dee", info.getNickname());
        assertEquals(1, info.getSex());
        assertEquals("1985-01-01", info.getBirthday());
        assertEquals(0, info.getGuideState());
        assertEquals(1, info.getInfoStatus());
    }

    @Test
    public void nextChecksNicknameSexAndBirthdayBeforeAsking() throws Exception {
        UserGuideActivity guide = (UserGuideActivity) page(openUserTab(TestHost.login("", "")));
        next(guide, " D ", 1985);
        assertEquals(guide.getString(R.string.nicknameiserror), toast());
        next(guide, "D<b>", 1985);
        assertEquals(guide.getString(R.string.strhaspro), toast());
        next(guide, "Dee", 1985);
        assertEquals(guide.getString(R.string.sexisnull), toast());
        guide.findViewById(R.id.btman).performClick();
        // the birthday must come before 1 May 2012
        next(guide, "Dee", 2013);
        assertEquals(guide.getString(R.string.is_error_birthday), toast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
