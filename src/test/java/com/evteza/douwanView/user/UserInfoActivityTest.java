/*
 * Robolectric tests for the profile page of the user tab. They check how it shows the session
 * user, editing each field through dialogs, a popup and a date picker, input checks before
 * sending, registering a name for a guest, the daily sign-in, adding an album photo, the visitors
 * list and the microblog link. Server-side results are checked with loginReply, a login through
 * AccountLogic outside the UI whose reply is what the next start would get. Replies arrive
 * asynchronously, so assertions that depend on them poll with TestHost.await. The static helpers
 * here, like those in UserGroupTabTest, are shared with UserGuideActivityTest.
 */
package com.evteza.douwanView.user;

import static com.evteza.douwanView.user.UserGroupTabTest.answer;
import static com.evteza.douwanView.user.UserGroupTabTest.crop;
import static com.evteza.douwanView.user.UserGroupTabTest.openUserTab;
import static com.evteza.douwanView.user.UserGroupTabTest.page;
import static com.evteza.douwanView.user.UserGroupTabTest.started;
import static com.evteza.douwanView.user.UserGroupTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.WeiboBinding;
import com.evteza.douwanView.friend.FriendGuestListView;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.logic.impl.FriendServiceImpl;
import com.evteza.network.RequestManager;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.protocol.request.user.UserInfoRequest;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * One stubbed server per test, started in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        // Registered for every test so that picking and cropping resolve through
        // UserGroupTabTest.Media; the album test maps its picked URI to a file through
        // Media.files.
        Robolectric.setupContentProvider(UserGroupTabTest.Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Starts the app as the user and opens the user tab on the profile. */
    static UserInfoActivity openProfile(String name, String password) throws InterruptedException {
        // The cast holds only for users whose first page is the profile, so every caller uses
        // users who are past both guides.
        return (UserInfoActivity) page(openUserTab(TestHost.login(name, password)));
    }

    static String text(UserInfoActivity info, int id) {
        // Also used for buttons such as the sign-in button, since Button extends TextView.
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** Types into the latest edit dialog and saves. */
    static void edit(String text) {
        // The latest dialog is the one opened by the click just before the call, so a click must
        // always come first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.input)).setText(text);
        // Rejected input shows a toast and sends nothing, as the checking test relies on.
        dialog.getWindow().findViewById(R.id.btOk).performClick();
    }

    /** Logs the user in through the app's call and returns the reply, as the next start gets it. */
    static UserInfo loginReply(String name, String password) throws InterruptedException {
        UserGroupTabTest.Reply login = new UserGroupTabTest.Reply();
        new AccountLogic(RuntimeEnvironment.getApplication()).login(name, password, login);
        // The reply is cast to UserInfo, the type the login returns in these tests.
        return (UserInfo) login.await();
    }

    /** A new guest that has been through both guides, through the app's own calls; its profile. */
    static UserInfoActivity guestPastTheGuides() throws InterruptedException {
        // A fresh guest gets a douwan number and a login name and password from the server, used
        // at the end to start the app as that guest.
        UserInfo guest = loginReply("", "");
        UserInfoRequest request = new UserInfoRequest();
        request.setDouwanNo(guest.getDouwanNo());
        request.setNickname("Gus");
        request.setSex("0");
        // The same nickname, sex and birthday the guide would send, submitted straight through
        // RequestManager to skip the guide's screens.
        request.setBirthday("1990-01-01");
        UserGroupTabTest.Reply saved = new UserGroupTabTest.Reply();
        RequestManager.getInstance().submitRequest(request, saved);
        // A status of 0 is taken as the save succeeding.
        assertEquals(0, saved.await().getStatus());
        UserGroupTabTest.Reply photo = new UserGroupTabTest.Reply();
        // Any bytes serve here: the upload only needs to succeed so that the profile, not the
        // photo guide, opens.
        new AccountLogic(RuntimeEnvironment.getApplication()).uploadPhoto(new byte[] { 1, 2, 3 }, photo);
        assertEquals(0, photo.await().getStatus());
        // A new app session as the guest, so the profile is built from the saved data.
        return openProfile(guest.getLoginName(), guest.getPassword());
    }

    /** Fills in the register dialog and submits it. */
    static void register(UserInfoActivity info, String name, String password, String confirm) {
        // The register button opens the dialog, which then is the latest one.
        info.findViewById(R.id.bt_user_regist).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.etUserName)).setText(name);
        ((EditText) dialog.getWindow().findViewById(R.id.etPassword)).setText(password);
        ((EditText) dialog.getWindow().findViewById(R.id.etConfirmPassword)).setText(confirm);
        dialog.getWindow().findViewById(R.id.btSubmit).performClick();
    }

    @Test
    public void profileShowsTheSessionUser() throws Exception {
        UserInfoActivity info = openProfile("alice", "alice123");
        assertEquals("Alice", text(info, R.id.tvnickname));
        assertEquals(View.GONE, info.findViewById(R.id.nicktogo).getVisibility());
        assertEquals("10001", text(info, R.id.tvdouwan));
        assertEquals(info.getString(R.string.female), text(info, R.id.tvsex));
        // Period counts only completed years, so the expected age follows today's date rather than
        // a fixed number.
        String age = String.valueOf(Period.between(LocalDate.of(1992, 3, 14), LocalDate.now()).getYears());
        assertEquals(age, text(info, R.id.tvage));
        // The star sign comes from the 14 March birthday.
        assertEquals("Pisces", text(info, R.id.tvconstellation));
        assertEquals("150", text(info, R.id.tvdouwanbi));
        assertEquals("22", text(info, R.id.tv_visiter));
        // The sign-in button shows its label, a colon, two spaces and the count of days in a row.
        assertEquals(info.getString(R.string.signin) + ":  7", text(info, R.id.bt_user_signin));
        assertEquals("Puzzles every night", text(info, R.id.tv_sign));
        assertEquals("Puzzle games", text(info, R.id.tvlove));
        assertEquals("Riverside", text(info, R.id.tvmoreplace));
        // the latest three dynamics, the user's own as "you"
        assertEquals("you started the game Cube Sprint.", text(info, R.id.tvmoredynamic1));
        // The first and third of the three newest dynamics.
        assertEquals("you started the game Cube Tower.", text(info, R.id.tvmoredynamic3));
        // Alice is registered, so the register row is hidden and her login name is shown instead.
        assertEquals(View.GONE, info.findViewById(R.id.registLin).getVisibility());
        assertEquals("alice", text(info, R.id.tvhasregist));
        assertEquals(info.getString(R.string.is_not_bundle), text(info, R.id.tvIsBundle));
        // the wall asks the image server for each photo's path
        assertEquals(3, info.photoAdapter.getCount());
        View first = info.photoAdapter.getView(0, null, info.photoGallery);
        // The photo path sits in the ImageView's tag, relative to the user's image URL prefix, as
        // UserGroupTabTest resolves it.
        assertEquals("photo/alice1.png", ((ImageView) first.findViewById(R.id.ivPhoto)).getTag());
    }

    @Test
    public void blankProfileShowsHintsThenEachFieldIsSaved() throws Exception {
        UserInfoActivity info = openProfile("dave", "dave123");
        // Dave's empty profile draws this toast as soon as it opens.
        assertEquals(info.getString(R.string.userinfo_is_null), toast());
        // no birthday: no age, no star sign, the arrow still offers it
        assertEquals("", text(info, R.id.tvage));
        assertEquals("", text(info, R.id.tvconstellation));
        // The arrow beside the age stays visible while no birthday is set and goes once one is
        // saved.
        assertEquals(View.VISIBLE, info.findViewById(R.id.agetogo).getVisibility());

        info.findViewById(R.id.tvnickname).performClick();
        edit("Dave");
        // The label changes only after the server's reply, so the test waits before checking the
        // toast.
        TestHost.await(() -> "Dave".equals(text(info, R.id.tvnickname)));
        assertEquals(info.getString(R.string.modifysuccess), toast());
        assertEquals(View.GONE, info.findViewById(R.id.nicktogo).getVisibility());

        info.findViewById(R.id.rvSex).performClick();
        // The sex chooser is a PopupWindow, found through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // the popup's own background is see-through
        assertEquals(0, ((ColorDrawable) popup.getBackground()).getColor());
        // Boy is saved as sex 0, as the reply below shows.
        popup.getContentView().findViewById(R.id.btBoy).performClick();
        TestHost.await(() -> info.getString(R.string.male).equals(text(info, R.id.tvsex)));

        info.findViewById(R.id.rvage).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 3 means April and the date is 20 April 1990.
        picker.updateDate(1990, 3, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The star sign is the last field to update, so waiting on it covers the age too.
        TestHost.await(() -> "Aries".equals(text(info, R.id.tvconstellation)));
        // the age it has on the server's day
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 4, 20), LocalDate.now()).getYears()),
                text(info, R.id.tvage));
        assertEquals(View.GONE, info.findViewById(R.id.agetogo).getVisibility());

        // Each edit waits for its reply before the next click, so edit always finds the right
        // dialog.
        info.findViewById(R.id.tv_sign).performClick();
        edit("Hello there");
        TestHost.await(() -> "Hello there".equals(text(info, R.id.tv_sign)));
        info.findViewById(R.id.tvlove).performClick();
        edit("Chess");
        TestHost.await(() -> "Chess".equals(text(info, R.id.tvlove)));
        info.findViewById(R.id.moreplace_info).performClick();
        edit("Harbour");
        TestHost.await(() -> "Harbour".equals(text(info, R.id.tvmoreplace)));

        // A new login shows what the server stored for every field edited above.
        UserInfo saved = loginReply("dave", "dave123");
        assertEquals("Dave", saved.getNickname());
        assertEquals(0, saved.getSex());
        assertEquals("1990-04-20", saved.getBirthday());
        // the next start shows the same star sign
        assertEquals("Aries", saved.getConstellation());
        assertEquals("Hello there", saved.getSignature());
        assertEquals("Chess", saved.getInterest());
        assertEquals("Harbour", saved.getActiveArea());
        assertEquals(1, saved.getInfoStatus());
    }

    @Test
    public void editsAreCheckedBeforeSendingAndRefusalsShowTheServerText() throws Exception {
        UserInfoActivity info = openProfile("dave", "dave123");
        info.findViewById(R.id.tvnickname).performClick();
        // The spaced nickname fails the same check as in the guide.
        edit(" D ");
        assertEquals(info.getString(R.string.nicknameiserror), toast());
        info.findViewById(R.id.tv_sign).performClick();
        // 41 characters make the signature too long.
        edit("12345678901234567890123456789012345678901");
        assertEquals(info.getString(R.string.contentislong), toast());
        info.findViewById(R.id.tv_sign).performClick();
        edit("<b>bold</b>");
        assertEquals(info.getString(R.string.strhaspro), toast());
        info.findViewById(R.id.moreplace_info).performClick();
        // A blank area is refused as empty.
        edit("  ");
        assertEquals(info.getString(R.string.isnull_erroe), toast());
        // No rejected edit reached the fields, which started empty and stay empty.
        assertEquals("", text(info, R.id.tv_sign));
        assertEquals("", text(info, R.id.tvmoreplace));
        // a birthday still to come passes the picker; the server refuses it
        info.findViewById(R.id.rvage).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(LocalDate.now().getYear() + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's refusal text is shown as the toast word for word.
        TestHost.await(() -> "The birthday must be in the past".equals(toast()));
        // The refused birthday leaves the age blank.
        assertEquals("", text(info, R.id.tvage));
    }

    @Test
    public void guestRegistersANameAndTheStoredAccountLogsInWithIt() throws Exception {
        UserInfoActivity info = guestPastTheGuides();
        // A guest sees the register row, and the registered-name row is hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.registLin).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.rlhasregist).getVisibility());
        register(info, "alice", "pass1", "pass1");
        // A taken name is refused by the server, whose text becomes the toast.
        TestHost.await(() -> "The name alice is already in use".equals(toast()));

        register(info, "gus_2012", "pass1", "pass1");
        // A successful registration hides the register row once the reply arrives.
        TestHost.await(() -> info.findViewById(R.id.registLin).getVisibility() == View.GONE);
        assertEquals(info.getString(R.string.regist_succes), toast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rlhasregist).getVisibility());
        assertEquals("gus_2012", text(info, R.id.tvhasregist));
        // the device keeps the name as the account and the password as the password
        LocalStore store = new LocalStore(info);
        // Registration replaces the stored guest credentials, so the next start logs in by the new
        // name.
        assertEquals("gus_2012", store.getLoginName());
        assertEquals("pass1", store.getPassword());
        // A new session with the stored credentials shows the registered name and the nickname set
        // in guestPastTheGuides.
        UserInfoActivity again = openProfile(store.getLoginName(), store.getPassword());
        assertEquals("gus_2012", text(again, R.id.tvhasregist));
        assertEquals("Gus", text(again, R.id.tvnickname));
    }

    @Test
    public void registerFormIsCheckedBeforeSending() throws Exception {
        UserInfoActivity info = guestPastTheGuides();
        // Each row holds a name, a password, a confirmation and the expected toast, in the order
        // the checks run.
        String[][] cases = { { "", "pass1", "pass1", info.getString(R.string.user_name_isnull) },
                { "gus", "pass1", "pass1", info.getString(R.string.nameiserror) },
                { "gus 2012", "pass1", "pass1", info.getString(R.string.usernameiserror) },
                { "gus_2012", "", "", info.getString(R.string.password_isnull) },
                { "gus_2012", "p1", "p1", info.getString(R.string.passiserror) },
                { "gus_2012", "pass1", "", info.getString(R.string.second_password_isnull) },
                { "gus_2012", "pass1", "pass2", info.getString(R.string.second_password_isnot_same) } };
        for (String[] c : cases) {
            // Each case opens the register dialog again by its button.
            register(info, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // No case passed, so the register row is still shown.
        assertEquals(View.VISIBLE, info.findViewById(R.id.registLin).getVisibility());
    }

    @Test
    public void signInCountsTheDayOnceADay() throws Exception {
        UserInfoActivity info = openProfile("alice", "alice123");
        // without a network the no-network prompt shows, no word about today
        ConnectivityManager network = (ConnectivityManager) info.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back after the offline tap.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        info.findViewById(R.id.bt_user_signin).performClick();
        // No toast at all proves the tap stopped before any sign-in message; nothing earlier in
        // this test shows a toast.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        info.findViewById(R.id.bt_user_signin).performClick();
        // The label switches to the signed-in text, and the count stays at 7.
        TestHost.await(() -> (info.getString(R.string.signined) + ":  7").equals(text(info, R.id.bt_user_signin)));
        // 7 days in a row give 7 / 10 + 1 coins
        assertEquals(String.format(info.getString(R.string.signinsuccess), "1"), toast());
        info.findViewById(R.id.bt_user_signin).performClick();
        // A second tap in the same session goes to the server, which refuses with its own text.
        TestHost.await(() -> "You have already signed in today".equals(toast()));

        UserInfoActivity again = openProfile("alice", "alice123");
        // A new session already knows today is signed.
        assertEquals(again.getString(R.string.signined) + ":  7", text(again, R.id.bt_user_signin));
        assertEquals("151", text(again, R.id.tvdouwanbi));
        // The latest dialog is kept to prove that the next tap opens none.
        Dialog shown = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.bt_user_signin).performClick();
        // The tap is answered locally with a toast, and no new dialog appears.
        assertEquals(again.getString(R.string.todaysignined), toast());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void photoPickedFromTheAlbumJoinsTheWall() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        UserGroupTab tab = openUserTab(home);
        UserInfoActivity info = (UserInfoActivity) page(tab);
        info.findViewById(R.id.bt_user_addphoto).performClick();
        // Item 0 of the add-photo dialog opens the album picker, as the next two assertions show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult picker = started(home);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // Mapping the URI to a real file lets the provider's query return a path, unlike the
        // pathless album pick in UserGroupTabTest.
        UserGroupTabTest.Media.files.put(picked, new File("stubs/server/files/photo/carol2.png").getAbsolutePath());
        answer(tab, picker, new Intent().setData(picked));
        // the cropper gives nothing back: the picked picture goes up as it is
        crop(home, tab, null);

        // Alice had 3 photos, so the upload brings the wall to 4.
        TestHost.await(() -> info.photoAdapter.getCount() == 4);
        assertEquals(info.getString(R.string.addphotosuccess), toast());
        String url = ((PhotoInfo) PhotoGalleryAdapter.photos.get(3)).getPhotoUrl();
        // The new photo's path starts with upload/, alice's number 10001 and an underscore.
        assertTrue(url.startsWith("upload/10001_"));
        // The server keeps all four photos.
        assertEquals(4, loginReply("alice", "alice123").getPhotoList().size());
    }

    @Test
    public void visitorsListOpensAndAVisitorsPhotosShowInTheViewerWithoutButtons() throws Exception {
        // carol looks at alice's profile first
        loginReply("carol", "carol123");
        UserGroupTabTest.Reply look = new UserGroupTabTest.Reply();
        // Carol, as the session user, asks for alice's info (10001), which counts as a visit and
        // takes alice's visitor count from 22 to 23.
        new FriendServiceImpl().requestUserInfo("10001", look);
        look.await();

        DouwanHome home = TestHost.login("alice", "alice123");
        UserGroupTab tab = openUserTab(home);
        UserInfoActivity info = (UserInfoActivity) page(tab);
        assertEquals("23", text(info, R.id.tv_visiter));
        info.findViewById(R.id.rlvister).performClick();
        FriendGuestListView guests = (FriendGuestListView) page(tab);
        ListView list = (ListView) guests.findViewById(R.id.listView);
        // 21 is 20 rows plus the footer, and carol, the latest visitor, is first.
        TestHost.await(() -> list.getAdapter() != null && list.getCount() == 21);
        assertEquals("Carol", ((RankUser) list.getItemAtPosition(0)).getNickname());

        // Tapping a visitor opens that user's profile on the same tab stack.
        list.performItemClick(null, 0, 0);
        FriendInfoView carol = (FriendInfoView) page(tab);
        AdapterView<?> wall = (AdapterView<?>) carol.findViewById(R.id.photogallery);
        // Carol's wall loads asynchronously and holds two photos.
        TestHost.await(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 2);
        wall.performItemClick(null, 1, 1);
        UserPhotoView viewer = (UserPhotoView) page(tab);
        // After tapping the second of two photos the viewer's sumText reads 2, and the row of
        // buttons is hidden for another user's photos.
        assertEquals("2", viewer.sumText.getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.lvButton).getVisibility());
    }

    @Test
    public void microblogLinkIsOfferedOrLoggedOut() throws Exception {
        UserInfoActivity info = openProfile("alice", "alice123");
        // not bound: the tap hands over to the microblog's sign-in (not rebuilt here)
        info.findViewById(R.id.tvIsBundle).performClick();
        // Tapping an unbound link leaves the label unchanged.
        assertEquals(info.getString(R.string.is_not_bundle), text(info, R.id.tvIsBundle));

        WeiboBinding.setBound(info, true);
        // The binding is set before a new session opens the profile, so the label offers to log
        // out.
        UserInfoActivity bound = openProfile("alice", "alice123");
        assertEquals(bound.getString(R.string.is_out), text(bound, R.id.tvIsBundle));
        bound.findViewById(R.id.tvIsBundle).performClick();
        // Logging out asks for confirmation first, in a dialog carrying the weiboout message.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(bound.getString(R.string.weiboout),
                ((TextView) confirm.getWindow().findViewById(R.id.msg)).getText().toString());
        // Yes clears the binding and resets the label at once, with no wait.
        confirm.getWindow().findViewById(R.id.btYes).performClick();
        assertEquals(bound.getString(R.string.is_not_bundle), text(bound, R.id.tvIsBundle));
        assertFalse(WeiboBinding.isBound());
    }
}
