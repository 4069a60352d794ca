/*
 * Robolectric tests for the friend profile screen, run against a stub AppServer that setUp starts
 * and tearDown stops. Each test logs in through TestHost, opens the friend list with the
 * FriendListViewTest helpers, reaches a profile through openProfile, and then checks the shown
 * fields and what each button leads to. Profile data arrives asynchronously, so every step waits
 * on a state condition (a page count, userInfo set, a button's text) before it asserts. Screens
 * opened inside the friend group are read back as the group's LocalActivityManager current
 * activity, and Back is sent through the home screen.
 */
package com.evteza.douwanView.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.dreamCube.DreamTreeOtherInfoView;
import com.evteza.douwanView.message.MessageSendInfoView;
import com.evteza.douwanView.user.UserDynamicListActivity;
import com.evteza.douwanView.user.UserPhotoView;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class FriendInfoViewTest {

    /**
     * Kept per test so tearDown stops the same server instance that setUp started.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Taps the row of the follow list (fans list when fans) and returns the profile once shown. */
    private static FriendInfoView openProfile(FriendGroupTab group, boolean fans, String nickname)
            throws InterruptedException {
        // The follow list loads on its own; page 1 means its first reply is in, so the row names
        // can be read.
        FriendListView view = FriendListViewTest.list(group);
        TestHost.await(() -> view.friendData.getPage() == 1);
        // The fans list only loads after its tab button is pressed, so the helper waits for its
        // rows separately.
        if (fans) {
            view.findViewById(R.id.btFans).performClick();
            TestHost.await(() -> view.fansListView.getCount() > 0);
        }
        // The bound covers whichever of the two item lists is longer; names are read from the list
        // that is showing, and if no name matches, no row is clicked.
        for (int i = 0; i < view.friendItems.size() || i < view.watcherItems.size(); i++) {
            if (nickname.equals(FriendListViewTest.name(fans ? view.fansListView : view.listView, i))) {
                (fans ? view.fansListView : view.listView).performItemClick(null, i, i);
                break;
            }
        }
        // The profile is started inside the friend group, so it is the group's current activity
        // rather than a top-level one.
        FriendInfoView info = (FriendInfoView) group.getLocalActivityManager().getCurrentActivity();
        // The view fields are filled from userInfo, so asserting before it is set would read empty
        // text.
        TestHost.await(() -> info.userInfo != null);
        return info;
    }

    private static String text(FriendInfoView info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserFollowsUnfollowsOpensChatAndPagesItsGuests() throws Exception {
        // Bob follows Alice, so she appears in his follow list.
        DouwanHome home = TestHost.login("bob", "bob123");
        FriendGroupTab group = FriendListViewTest.openFriendList(home);
        FriendInfoView info = openProfile(group, false, "Alice");

        assertEquals("Alice", text(info, R.id.tvnickname));
        assertEquals("10001", text(info, R.id.tvdouwan));
        assertEquals("Puzzles every night", text(info, R.id.tvSign));
        // the crowd of 22 and now bob
        assertEquals("23", text(info, R.id.tvGuestSum));
        assertEquals("Playing games", text(info, R.id.tvTouch));
        assertEquals("2.62km", text(info, R.id.tvDistance));
        assertEquals("Female", text(info, R.id.tvsex));
        assertEquals("Pisces", text(info, R.id.tvconstellation));
        assertEquals("150", text(info, R.id.tvdouwanbi));
        assertEquals("Puzzle games", text(info, R.id.tvlove));
        assertEquals("Riverside", text(info, R.id.tvmoreplace));
        // With three photos, the gallery starts on index 1, the middle one.
        assertEquals(3, info.photoGallery.getCount());
        assertEquals(1, info.photoGallery.getSelectedItemPosition());
        assertTrue(text(info, R.id.tvmoredynamic1).contains("Cube Sprint"));
        // Alice has at least three dynamics, so the third line is shown, while her dream-tree row
        // stays hidden (Carol's test below shows the opposite case).
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvmoredynamic3).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.lvDream).getVisibility());

        // bob follows alice: unfollow, then follow again
        assertEquals("Unfollow", info.fansButton.getText().toString());
        // Each press waits for the server round trip before the label flips, so the second press
        // acts on the updated state.
        info.fansButton.performClick();
        TestHost.await(() -> "Follow".equals(info.fansButton.getText().toString()));
        info.fansButton.performClick();
        TestHost.await(() -> "Unfollow".equals(info.fansButton.getText().toString()));

        // bob's profile is complete: the chat opens with alice
        info.msgButton.performClick();
        // The chat is not started inside the group, so it is taken from the intents Robolectric
        // recorded for the profile.
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(MessageSendInfoView.class.getName(), chat.getComponent().getClassName());
        // The chat gets the friend's number and nickname as extras.
        assertEquals("10001", chat.getStringExtra("sender"));
        assertEquals("Alice", chat.getStringExtra("senderNick"));

        // the guests, the latest first, 20 a page
        info.guestLayout.performClick();
        // The guest list opens inside the same group as the profile.
        FriendGuestListView guests = (FriendGuestListView) group.getLocalActivityManager().getCurrentActivity();
        // 21 counts 20 guest rows plus the "more" footer; after paging, 23 means all 23 guests (22
        // plus Bob) with the footer removed.
        TestHost.await(() -> guests.listView.getCount() == 21);
        assertEquals("Bob", FriendListViewTest.name(guests.listView, 0));
        guests.footerView.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> guests.listView.getCount() == 23);
        // The last row, index 22, is the earliest guest.
        assertEquals("Fan 01", FriendListViewTest.name(guests.listView, 22));

        // a guest's profile opens without its own guest entry; bob's own row opens his tab
        guests.listView.performItemClick(null, 1, 1);
        FriendInfoView guest = (FriendInfoView) group.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> guest.userInfo != null);
        assertEquals("Fan 22", text(guest, R.id.tvnickname));
        assertEquals(View.GONE, guest.guestLayout.getVisibility());
        // Back pops the guest's profile, leaving the guest list current for the next click.
        FriendListViewTest.back(home);
        // Row 0 is Bob himself, so the home screen switches to the user tab instead of opening a
        // profile.
        guests.listView.performItemClick(null, 0, 0);
        assertEquals(BottomMenuView.TAB_USER, home.getTabHost().getCurrentTabTag());
    }

    @Test
    public void profileOpensPhotoViewerDreamTreeAndDynamics() throws Exception {
        DouwanHome home = TestHost.login("bob", "bob123");
        FriendGroupTab group = FriendListViewTest.openFriendList(home);
        FriendInfoView info = openProfile(group, false, "Carol");
        // no birthday: no age
        assertEquals(info.getString(R.string.item_null_flag), text(info, R.id.tvage));

        // Tapping gallery position 1 passes that same index as selectId, so adding one gives 2.
        info.photoGallery.performItemClick(null, 1, 1);
        UserPhotoView photos = (UserPhotoView) group.getLocalActivityManager().getCurrentActivity();
        assertEquals(2, photos.getIntent().getExtras().getInt("selectId") + 1);
        // Back returns to the profile so that the next clicks reach it.
        FriendListViewTest.back(home);

        // Unlike Alice, Carol has a dream-tree row.
        assertEquals(View.VISIBLE, info.findViewById(R.id.lvDream).getVisibility());
        info.findViewById(R.id.rvDream).performClick();
        DreamTreeOtherInfoView tree = (DreamTreeOtherInfoView) group.getLocalActivityManager().getCurrentActivity();
        // The dream tree and the dynamics list both get Carol's number, 10003, as the uid extra.
        assertEquals("10003", tree.getIntent().getStringExtra("uid"));
        FriendListViewTest.back(home);

        info.findViewById(R.id.btdynamic).performClick();
        UserDynamicListActivity dynamics = (UserDynamicListActivity) group.getLocalActivityManager().getCurrentActivity();
        assertEquals("10003", dynamics.getIntent().getStringExtra("uid"));
    }

    @Test
    public void incompleteProfileCannotMessageAndAUserWithoutDynamicsGetsAToast() throws Exception {
        // carol has no birthday yet; her fan bob has no dynamics
        DouwanHome home = TestHost.login("carol", "carol123");
        FriendGroupTab group = FriendListViewTest.openFriendList(home);
        // Bob is found on Carol's fans list; she does not follow him back, so the button offers
        // Follow.
        FriendInfoView info = openProfile(group, true, "Bob");
        assertEquals("Follow", info.fansButton.getText().toString());

        // With no dynamics, no screen opens; instead a toast built from a custom view carries the
        // dynamic_info text.
        info.findViewById(R.id.btdynamic).performClick();
        assertEquals(info.getString(R.string.dynamic_info),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        // the menu key goes to the group (its menu is the chat's only), which reports it handled
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        assertTrue(info.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
        // Both the profile and the group report the menu key as handled.
        assertTrue(group.onKeyDown(KeyEvent.KEYCODE_MENU, menu));

        // Carol, who is signed in, has no birthday, so the chat is refused: no activity starts,
        // and a dialog shows the_userinfo_is_not_all.
        info.msgButton.performClick();
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        assertEquals(info.getString(R.string.the_userinfo_is_not_all), FriendListViewTest.dialogText());
        // Confirming the dialog sends Carol to the user tab to complete her profile.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();
        assertEquals(BottomMenuView.TAB_USER, home.getTabHost().getCurrentTabTag());
    }

    @Test
    public void tapsBeforeTheProfileLoadsDoNothingAndItShowsWhenNobodyIsSignedIn() throws Exception {
        DouwanHome home = TestHost.login("bob", "bob123");
        FriendGroupTab group = FriendListViewTest.openFriendList(home);
        FriendListView view = FriendListViewTest.list(group);
        TestHost.await(() -> view.friendData.getPage() == 1);
        // The profile is taken right after the click, before its reply, so the clicks below find
        // userInfo still unset.
        view.listView.performItemClick(null, 0, 0);
        FriendInfoView info = (FriendInfoView) group.getLocalActivityManager().getCurrentActivity();
        // the reply is not in yet
        info.msgButton.performClick();
        info.guestLayout.performClick();
        info.findViewById(R.id.btdynamic).performClick();
        // None of the three early clicks started an activity or replaced the profile in the group.
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        assertSame(info, group.getLocalActivityManager().getCurrentActivity());

        // the home screen closes, which signs the user out, before the reply is in
        MyApplication.getInstance().userInfo = null;
        // The profile still fills in once its reply arrives, even with no signed-in user.
        TestHost.await(() -> info.userInfo != null);
        assertEquals(FriendListViewTest.name(view.listView, 0), text(info, R.id.tvnickname));
    }
}
