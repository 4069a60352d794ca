/*
 * Robolectric tests for the first-run guide that a new guest sees on the user tab: nickname, sex
 * and birthday, a confirm dialog, then the photo guide and then the profile. The first test walks
 * the whole path. It checks what the server kept by logging in again through AccountLogic with the
 * credentials LocalStore saved, then uploads a photo with UserGroupTabTest's camera and crop
 * helpers and checks the profile. The second test taps Next once per check, each time fixing the
 * previous error, so the toasts show the order of the checks and that no dialog opens before all
 * of them pass.
 */
package com.evteza.douwanView.user;

import static com.evteza.douwanView.user.UserGroupTabTest.openUserTab;
import static com.evteza.douwanView.user.UserGroupTabTest.page;
import static com.evteza.douwanView.user.UserGroupTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stubbed server, stopped in tearDown.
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
        // DatePicker months are zero-based, so the date set above is 1 January of the given year;
        // the tap comes last so the checks see both values.
        guide.findViewById(R.id.btnext).performClick();
    }

    @Test
    public void guestFillsInNicknameSexAndBirthdayThenGetsThePhotoGuideThenTheProfile() throws Exception {
        // Empty credentials log in as a new guest, whose first user-tab page is the guide.
        DouwanHome home = TestHost.login("", "");
        UserGroupTab tab = openUserTab(home);
        UserGuideActivity guide = (UserGuideActivity) page(tab);
        // Woman is chosen before Next; the server later reports it as sex 1 and the profile shows
        // it as female.
        guide.findViewById(R.id.btwoman).performClick();
        next(guide, "Dee", 1985);
        // Only Yes in the confirm dialog sends the profile; the reply comes asynchronously, hence
        // the wait below.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();

        TestHost.await(() -> page(tab) instanceof UserPhotoGuideActivity);
        assertEquals(guide.getString(R.string.modifysuccess), toast());
        // currentTag is static on UserGroupTab, so it is read without an instance.
        assertEquals(UserGroupTab.TAG_USER_PHOTOGUIDE, UserGroupTab.currentTag);
        // the server keeps the profile: the next login carries it and no guide
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        UserGroupTabTest.Reply login = new UserGroupTabTest.Reply();
        // The login runs outside the UI with the name and password the app stored for the guest,
        // and Reply.await polls until the response arrives.
        new AccountLogic(guide).login(store.getLoginName(), store.getPassword(), login);
        UserInfo info = (UserInfo) login.await();
        assertEquals("Dee", info.getNickname());
        assertEquals(1, info.getSex());
        // Month 0 in next became January, so the stored birthday is the first of January 1985.
        assertEquals("1985-01-01", info.getBirthday());
        assertEquals(0, info.getGuideState());
        assertEquals(1, info.getInfoStatus());

        // the session user has them too: the photo uploads and the profile shows them
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This class's setUp neither mounts storage nor registers the media provider, and the
        // camera button needs both, so they are set here.
        Robolectric.setupContentProvider(UserGroupTabTest.Media.class, MediaStore.AUTHORITY);
        page(tab).findViewById(R.id.btfromcamera).performClick();
        UserGroupTabTest.shoot(home, tab, "stubs/server/files/photo/dave1.png");
        // With no cropped file written, the upload still succeeds and the profile follows.
        UserGroupTabTest.crop(home, tab, null);
        TestHost.await(() -> page(tab) instanceof UserInfoActivity);
        assertEquals(guide.getString(R.string.addphotosuccess), toast());
        UserInfoActivity profile = (UserInfoActivity) page(tab);
        assertEquals("Dee", UserInfoActivityTest.text(profile, R.id.tvnickname));
        assertEquals(guide.getString(R.string.female), UserInfoActivityTest.text(profile, R.id.tvsex));
        // The star sign is worked out from the 1 January birthday.
        assertEquals("Capricorn", UserInfoActivityTest.text(profile, R.id.tvconstellation));
        // the Me tab opened again shows the profile, not the guide
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_MORE);
        // Coming back from the More tab rebuilds the user tab's first page, which must now be the
        // profile because the session user is past the guide.
        DouwanHome.showUserTab();
        assertTrue(page(tab) instanceof UserInfoActivity);
    }

    @Test
    public void nextChecksNicknameSexAndBirthdayBeforeAsking() throws Exception {
        UserGuideActivity guide = (UserGuideActivity) page(openUserTab(TestHost.login("", "")));
        // The spaced nickname fails the first check, before sex or birthday are looked at.
        next(guide, " D ", 1985);
        assertEquals(guide.getString(R.string.nicknameiserror), toast());
        // Markup in the nickname is rejected with its own message.
        next(guide, "D<b>", 1985);
        assertEquals(guide.getString(R.string.strhaspro), toast());
        // A valid nickname moves the failure on to the missing sex.
        next(guide, "Dee", 1985);
        assertEquals(guide.getString(R.string.sexisnull), toast());
        // Choosing man leaves the birthday as the only thing that can still be wrong.
        guide.findViewById(R.id.btman).performClick();
        // the birthday must come before the server's day
        next(guide, "Dee", LocalDate.now().getYear() + 1);
        assertEquals(guide.getString(R.string.is_error_birthday), toast());
        // None of the four taps reached the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
