/*
 * Robolectric tests drive DouwanHome against a stub app server and a stub billing server, both
 * started fresh for each test. Helpers log in through LoginActivity, tap GridView menu cells, wait
 * for dialogs and badges, and turn asynchronous request callbacks into status codes; a CareRequest
 * serves as a session probe that returns 0 while logged in and 7 after logout. The tests cover tab
 * switching, launch flags, the back key, exit, session expiry, the billing entry, unread badges
 * and notifications, state restore and the no-network dialog. Several tests set and check static
 * state that persists across the run, such as BottomMenuSelection.selectedIndex,
 * CoinCounter.entryFailed, DouwanHome.paymentService and the default CookieHandler.
 */
package com.evteza.douwanView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evteza.common.CoinCounter;
import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.common.BottomMenuSelection;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.dreamCube.DreamGroupTab;
import com.evteza.douwanView.eventNotice.EventNoticeActivityGroup;
import com.evteza.douwanView.friend.FriendMianView;
import com.evteza.douwanView.friend.FriendSelection;
import com.evteza.douwanView.gameModule.GameModuleActivityGroup;
import com.evteza.douwanView.message.MessageGroupTab;
import com.evteza.douwanView.message.MessageSendInfoView;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.user.PhotoGalleryAdapter;
import com.evteza.douwanView.user.UserGroupTab;
import com.evteza.douwanView.util.MsgNotifyService;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.logic.impl.RequestSender;
import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.protocol.request.care.CareRequest;
import com.evteza.stubs.billing.BillingServer;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.DataCache;
import com.evteza.util.DateHelper;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class DouwanHomeTest {

    private AppServer server;
    private BillingServer billing;

    @Before
    public void startServers() throws Exception {
        server = TestHost.setUp();
        billing = BillingServer.start(0);
        // The app finds the billing stub only through this system property, so it must be set
        // before any login starts a billing entry.
        System.setProperty("douwan.billing", billing.getUrl());
    }

    @After
    public void stopServers() {
        // The billing stub is stopped before the app server. The test that stops billing starts it
        // again at its end, so this call has a running stub.
        billing.stop();
        TestHost.tearDown(server);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as TestHost.login does, keeping DouwanHome's controller; flag is its launch extra. */
    private static ActivityController<DouwanHome> startHome(String flag) throws InterruptedException {
        LocalStore store = new LocalStore(app());
        // This is the same flag value that GuideActivity stores after its last page. The stored
        // name and password let the login screen go on to DouwanHome without typing.
        store.setGuideFlag("1");
        store.setLoginName("alice");
        store.setPassword("alice123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intent that LoginActivity started is reused, so DouwanHome gets the login's own
        // extras, with the optional flag added on top.
        Intent intent = TestHost.awaitStarted(login);
        if (flag != null) {
            intent.putExtra(DouwanHome.EXTRA_FLAG, flag);
        }
        // setup drives the activity through create, start, postCreate, resume and visible. The
        // controller is returned so that tests can later pause, stop or save its state.
        return Robolectric.buildActivity(DouwanHome.class, intent).setup();
    }

    /** Cell i of a menu grid, once it is laid out. */
    private static View cell(View menu, int i) throws InterruptedException {
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        // The grid adds child views only after layout, so getChildAt would return null if called
        // before this wait.
        TestHost.await(() -> grid.getChildCount() > i);
        return grid.getChildAt(i);
    }

    /** Taps cell i of a menu grid. */
    private static void tap(View menu, int i) throws InterruptedException {
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        // Passes i as both position and id, as the menus' click listeners receive them.
        grid.performItemClick(cell(menu, i), i, i);
    }

    /** Taps cell i of the bottom menu and waits until its short progress bar has closed. */
    private static void tapBottomMenu(DouwanHome home, int i) throws InterruptedException {
        tap(home.findViewById(R.id.buttomView), i);
        // The latest dialog after the tap is the tab's progress bar. Waiting until it closes lets
        // callers assert on the finished tab switch.
        Dialog bar = ShadowDialog.getLatestDialog();
        TestHost.await(() -> !bar.isShowing());
    }

    /** The unread badge of a menu cell, null while hidden. */
    private static String badge(View cell) {
        TextView badge = (TextView) cell.findViewById(R.id.tvBadge);
        // A hidden badge counts as no badge, whatever text it still holds.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, as a real key press does, so handlers on either
        // event see it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The latest dialog, once it shows, checked to say text. */
    private static Dialog awaitDialog(String text) throws InterruptedException {
        // Requiring a msg view skips dialogs that lack one, such as a progress bar that is still
        // showing.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        return dialog;
    }

    /** Sends a request through the app's transport and returns the reply's code (-1 no answer). */
    private static int statusOf(Consumer<ResponseCallback> call) {
        // MIN_VALUE marks no answer yet. A server code such as 0 or 7, or -1 from onError, ends
        // the wait.
        int[] status = { Integer.MIN_VALUE };
        call.accept(new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                status[0] = ((ServerResponse) response).getStatus();
            }

            @Override
            public void onError(int code) {
                status[0] = -1;
            }
        });
        try {
            TestHost.await(() -> status[0] != Integer.MIN_VALUE);
        } catch (InterruptedException e) {
            // Unchecked because callers use this inside await lambdas, which cannot throw
            // InterruptedException.
            throw new RuntimeException(e);
        }
        return status[0];
    }

    private static int careStatus() {
        // Used as a session probe: the tests expect 0 while alice is logged in and 7 once her
        // session has ended at the server.
        return statusOf(cb -> RequestManager.getInstance().submitRequest(new CareRequest(), cb));
    }

    /** Another user sends count messages to 10001 (alice) from his own session, through the app's calls. */
    private static void bobSends(int count) throws InterruptedException {
        CookieHandler appCookies = CookieHandler.getDefault();
        // A fresh cookie jar gives bob his own session, so alice's session cookie is neither
        // replaced nor logged out. The finally block puts alice's jar back even when an assertion
        // fails.
        CookieHandler.setDefault(new CookieManager());
        try {
            assertEquals(0, statusOf(cb -> new AccountLogic(app()).login("bob", "bob123", cb)));
            int[] sent = { 0 };
            for (int i = 0; i < count; i++) {
                // The sends run asynchronously, and only successful replies raise the counter. An
                // error leaves sent short of count, so the wait below does not end on that path.
                new RequestSender().sendMessage(1, "10001", "Hello Alice", new ResponseCallback() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        assertEquals(0, ((ServerResponse) response).getStatus());
                        sent[0]++;
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
            }
            TestHost.await(() -> sent[0] == count);
        } finally {
            CookieHandler.setDefault(appCookies);
        }
    }

    /** Starts the message service as Android does for DouwanHome's startService, polling every 100 ms. */
    private static void startMessageService() {
        // Robolectric only records the service intent that DouwanHome started. The test checks
        // that it is MsgNotifyService and creates the service itself.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MsgNotifyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MsgNotifyService.class, started).create();
        RequestManager.getInstance().setTimeout(100);
    }

    @Test
    public void bottomMenuSwitchesTabsAndMarksTheSelectedOne() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        View menu = home.findViewById(R.id.buttomView);
        // The tags and screens arrays are indexed like the bottom menu cells, so index i gives the
        // expected tag and screen for cell i.
        String[] tags = { BottomMenuView.TAB_HOME, BottomMenuView.TAB_GAME, BottomMenuView.TAB_DREAM,
                BottomMenuView.TAB_FRIEND, BottomMenuView.TAB_USER, BottomMenuView.TAB_MORE };
        Class<?>[] screens = { EventNoticeActivityGroup.class, GameModuleActivityGroup.class,
                DreamGroupTab.class, FriendMianView.class, UserGroupTab.class, MenuMoreGroupTab.class };
        // the user tab last: alice's complete profile hides the bottom menu there (UserInfoActivity)
        for (int i : new int[] { 5, 3, 2, 1, 0, 4 }) {
            tapBottomMenu(home, i);
            assertEquals(tags[i], home.getTabHost().getCurrentTabTag());
            assertEquals(screens[i], home.getCurrentActivity().getClass());
            // Stops checking the cells once the menu is hidden, as happens on the user tab.
            for (int j = 0; j < 6 && menu.getVisibility() == View.VISIBLE; j++) {
                // Copied so that the lambda below captures an effectively final value.
                int cell = j;
                int background = j == i ? R.drawable.bottom_menu_bg_selected : R.drawable.bottom_menu_bg;
                // Waits for each cell, because the backgrounds change after the tap is handled;
                // only the tapped cell should show the selected drawable.
                TestHost.await(() -> {
                    try {
                        return shadowOf(cell(menu, cell).getBackground()).getCreatedFromResId() == background;
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                });
            }
        }
        // The last tap was index 4, and the static selection keeps it after the loop.
        assertEquals(4, BottomMenuSelection.selectedIndex);
    }

    @Test
    public void launchFlagOpensTheUserTabOrTheFriendsMessagePage() throws Exception {
        // EXTRA_USER opens the user tab, index 4 in the bottom menu.
        DouwanHome home = startHome(DouwanHome.EXTRA_USER).get();
        assertEquals(BottomMenuView.TAB_USER, home.getTabHost().getCurrentTabTag());
        assertEquals(4, BottomMenuSelection.selectedIndex);

        // A second home in the same process overwrites the static selection with the friends tab's
        // index 3.
        home = startHome(DouwanHome.EXTRA_MESSAGE_FLAG).get();
        assertEquals(BottomMenuView.TAB_FRIEND, home.getTabHost().getCurrentTabTag());
        assertEquals(3, BottomMenuSelection.selectedIndex);
        ActivityGroup friends = (ActivityGroup) home.getCurrentActivity();
        // The friends tab is itself a group and starts its inner screen later, so the test waits
        // for MessageGroupTab to become current.
        TestHost.await(() -> friends.getLocalActivityManager().getCurrentActivity() instanceof MessageGroupTab);
        // Index 1 in the friends top menu is the message page, the same cell whose badge the badge
        // tests read.
        assertEquals(1, FriendSelection.selectedIndex);
    }

    @Test
    public void backShowsToBackHomeThenASecondPressGoesToTheLauncher() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        pressBack(home);
        assertEquals(home.getString(R.string.to_back_home), ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        pressBack(home);
        Intent launcher = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        // The second press sends the user to the launcher with a HOME intent but leaves DouwanHome
        // running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void backBringsBackTheMenuThatTheUserTabHid() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        View menu = home.findViewById(R.id.buttomView);
        tapBottomMenu(home, 4); // alice's profile is complete: the user tab hides the menu
        assertEquals(View.GONE, menu.getVisibility());
        pressBack(home);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The press that brought back the menu is not counted toward leaving the app.
        assertEquals(0, home.backPressCount);
        tapBottomMenu(home, 1);
        assertEquals(BottomMenuView.TAB_GAME, home.getTabHost().getCurrentTabTag());
    }

    @Test
    public void backIsLeftToAScreenThatUsesItAndCountsAfreshAfterTheReset() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        tapBottomMenu(home, 5);
        ActivityGroup more = (ActivityGroup) home.getCurrentActivity();
        tap(more.getLocalActivityManager().getActivity("moreMenu").getWindow().getDecorView(), 2); // help
        // Waits because the more tab swaps in the help screen after the tap.
        TestHost.await(() -> ((MenuMoreGroupTab) more).isTopView("helpactivity"));

        pressBack(home); // the more tab goes back to its menu
        assertFalse(((MenuMoreGroupTab) more).isTopView("helpactivity"));
        // The more tab used the press to return to its menu, so DouwanHome showed no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        pressBack(home);
        // Back on the menu, the press reaches DouwanHome and shows the first toast.
        assertEquals(1, ShadowToast.shownToastCount());
        TestHost.await(() -> home.backPressCount == 0); // reset about 2 s later
        pressBack(home);
        // After the reset, the press counts as a first press again: it shows another toast and
        // does not start the launcher.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void exitFromTheMoreMenuAsksThenLogsOutStopsTheServiceAndCloses() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        tapBottomMenu(home, 5);
        View moreMenu = ((ActivityGroup) home.getCurrentActivity()).getLocalActivityManager()
                .getActivity("moreMenu").getWindow().getDecorView();
        String question = home.getString(R.string.EXIT_MSG);

        // Cell 4 of the more menu is exit, which asks for confirmation with the EXIT_MSG text.
        tap(moreMenu, 4);
        awaitDialog(question).findViewById(R.id.btNo).performClick();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(app()).getNextStoppedService());
        // Answering No keeps the screen, the service and the server session.
        assertEquals(0, careStatus());

        tap(moreMenu, 4);
        awaitDialog(question).findViewById(R.id.btYes).performClick();
        assertTrue(home.isFinishing());
        assertEquals(MsgNotifyService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Waits because the logout reaches the server asynchronously after the screen finishes.
        TestHost.await(() -> careStatus() == 7); // the session is over at the server
    }

    /** Ends alice's session at the server, then opens the friends tab, whose near list gets code 7. */
    private static Dialog expireSession(DouwanHome home) throws InterruptedException {
        // Logs out at the server behind the app's back, so the UI still believes alice is logged
        // in until a request fails.
        assertEquals(0, statusOf(cb -> AccountLogic.logout(cb)));
        tapBottomMenu(home, 3);
        return awaitDialog(home.getString(R.string.session_is_over));
    }

    @Test
    public void sessionExpiryReloadLogsInAgainAndEntersBilling() throws Exception {
        // Clearing the payment service acts as a new process, so the login has to create the
        // service again.
        DouwanHome.paymentService = null; // a new process
        // True marks that the entry has not happened yet; the login's billing entry clears it when
        // it succeeds.
        CoinCounter.entryFailed = true;
        DouwanHome home = TestHost.login("alice", "alice123");
        TestHost.await(() -> !CoinCounter.entryFailed); // the first login's entry
        // Set again so that clearing it later proves the reload's own login made a new billing
        // entry.
        CoinCounter.entryFailed = true;
        Dialog session = expireSession(home);
        assertEquals(7, careStatus());

        // Yes on the session dialog reloads by logging in again with the stored account.
        session.findViewById(R.id.btYes).performClick();
        // The reload is done once the login success toast shows its text in the toastText view.
        TestHost.await(() -> ShadowToast.getLatestToast() != null && home.getString(R.string.login_succes).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString()));
        assertFalse(home.progressDialog.isShowing());
        // The new session works at the server again.
        assertEquals(0, careStatus());
        // the billing entry of the login: the stand-in sends its strategy
        TestHost.await(() -> !CoinCounter.entryFailed);
        assertNotNull(DouwanHome.paymentService.andClientGetCardInfo());
        assertFalse(home.isFinishing());
    }

    @Test
    public void billingEntryOfTheLoginThatFailsIsRecordedWithTheDay() throws Exception {
        CoinCounter.entryFailed = false;
        // With the billing stub down, the login's billing entry cannot succeed and sets
        // entryFailed.
        billing.stop();
        DouwanHome home = TestHost.login("alice", "alice123");
        TestHost.await(() -> CoinCounter.entryFailed);
        // The failed entry stores today's date in yyyyMMdd form in the local store.
        assertEquals(DateHelper.formatNow("yyyyMMdd"), new LocalStore(home).getLastEntryDate());
        // Started again so that stopServers has a running stub to stop.
        billing = BillingServer.start(0);
    }

    @Test
    public void sessionExpiryExitClosesTheApp() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        // No on the session dialog closes the app and stops the message service.
        expireSession(home).findViewById(R.id.btNo).performClick();
        assertTrue(home.isFinishing());
        assertEquals(MsgNotifyService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void newMessagesShowUnreadBadgesAndANotificationWhileHidden() throws Exception {
        // Keeps the controller so the test can later pause, stop, restart and resume the home
        // screen.
        ActivityController<DouwanHome> controller = startHome(null);
        DouwanHome home = controller.get();
        startMessageService();
        tapBottomMenu(home, 3);
        View friendsCell = cell(home.findViewById(R.id.buttomView), 3);
        View messageCell = cell(home.getCurrentActivity().findViewById(R.id.topMenuView), 1);
        assertNull(badge(friendsCell));
        // the cells keep their layouts' heights
        float density = home.getResources().getDisplayMetrics().density;
        // Both cells keep the heights from their layouts, 48 dp and 44 dp, converted to pixels
        // with the screen density.
        assertEquals(Math.round(48 * density), friendsCell.getHeight());
        assertEquals(Math.round(44 * density), messageCell.getHeight());

        bobSends(1);
        // One message raises both the bottom menu badge and the friends top menu badge to 1.
        TestHost.await(() -> "1".equals(badge(friendsCell)) && "1".equals(badge(messageCell)));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is posted while the app is on screen.
        assertNull(shadowOf(notifications).getNotification(R.string.app_name));

        controller.pause().stop(); // the user leaves the app
        bobSends(1);
        TestHost.await(() -> shadowOf(notifications).getNotification(R.string.app_name) != null);
        // The service counts notifications while the app is hidden, and one message gave one
        // notification.
        assertEquals(1, MsgNotifyService.notifyCount);
        // The badges keep counting while the app is hidden, so they now show 2.
        TestHost.await(() -> "2".equals(badge(friendsCell)) && "2".equals(badge(messageCell)));

        controller.restart().resume(); // and comes back
        // Returning to the app removes the notification and resets the service's count to 0.
        assertNull(shadowOf(notifications).getNotification(R.string.app_name));
        assertEquals(0, MsgNotifyService.notifyCount);
    }

    @Test
    public void unreadBadgeShowsNAboveNinetyNine() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        startMessageService();
        tapBottomMenu(home, 3);
        View friendsCell = cell(home.findViewById(R.id.buttomView), 3);
        View messageCell = cell(home.getCurrentActivity().findViewById(R.id.topMenuView), 1);
        bobSends(99);
        // Counts up to 99 are shown as numbers.
        TestHost.await(() -> "99".equals(badge(friendsCell)) && "99".equals(badge(messageCell)));
        bobSends(1);
        // The hundredth unread message turns both badges into N.
        TestHost.await(() -> "N".equals(badge(friendsCell)) && "N".equals(badge(messageCell)));
    }

    @Test
    public void stateSavedBeforeTheProcessEndsIsRestored() throws Exception {
        ActivityController<DouwanHome> controller = startHome(null);
        DouwanHome home = controller.get();
        tapBottomMenu(home, 3);
        // Cell 2 of the friends top menu is the friend list, so FriendSelection.selectedIndex
        // becomes 2.
        tap(home.getCurrentActivity().findViewById(R.id.topMenuView), 2); // friend list
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoUrl("photo/1.png");
        PhotoGalleryAdapter.photos = new ArrayList();
        PhotoGalleryAdapter.photos.add(photo);
        MessageSendInfoView.isRunView = true;
        Bundle saved = new Bundle();
        // The saved bundle is written to a Parcel and read back, so only what survives parceling
        // reaches the new activity, as after a real process death.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        saved = Bundle.CREATOR.createFromParcel(parcel);

        // the process ends: what it kept in memory is gone
        MyApplication.getInstance().userInfo = null;
        DataCache.setHistoryList(null);
        DataCache.setKkCareRsp(null);
        PhotoGalleryAdapter.photos = null;
        BottomMenuSelection.selectedIndex = 0;
        FriendSelection.selectedIndex = 0;
        MessageSendInfoView.isRunView = false;
        DouwanHome.paymentService = null;
        // A fresh cookie jar drops the session cookie, as a new process would.
        CookieHandler.setDefault(new CookieManager());

        ActivityController<DouwanHome> again = Robolectric.buildActivity(DouwanHome.class, home.getIntent());
        // The statics are checked right after create with the saved bundle, before postCreate and
        // resume, to show that they are put back during creation.
        again.create(saved).start().restoreInstanceState(saved);
        assertEquals("10001", MyApplication.getInstance().getUserInfo().getDouwanNo());
        assertEquals(3, DataCache.getHistoryList().size());
        assertNotNull(DataCache.getKkCareRsp());
        assertEquals("photo/1.png", ((PhotoInfo) PhotoGalleryAdapter.photos.get(0)).getPhotoUrl());
        assertEquals(3, BottomMenuSelection.selectedIndex);
        assertEquals(2, FriendSelection.selectedIndex);
        assertTrue(MessageSendInfoView.isRunView);
        // postCreate, resume and visible finish the lifecycle, so the restored tabs and menu are
        // laid out.
        DouwanHome restored = again.postCreate(saved).resume().visible().get();
        assertEquals(BottomMenuView.TAB_FRIEND, restored.getTabHost().getCurrentTabTag());
        View friendsCell = cell(restored.findViewById(R.id.buttomView), 3);
        // The restored friends tab must also show as selected in the bottom menu.
        TestHost.await(() -> shadowOf(friendsCell.getBackground()).getCreatedFromResId()
                == R.drawable.bottom_menu_bg_selected);
        // the new process has no session: the friends tab's first request ends in the session dialog
        awaitDialog(restored.getString(R.string.session_is_over)).findViewById(R.id.btYes).performClick();
        // Yes on the session dialog logged in again, so the probe reports a valid session.
        TestHost.await(() -> careStatus() == 0);
    }

    @Test
    public void actionWithoutNetworkOffersTheNetworkSettings() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapBottomMenu(home, 3); // the near list checks for a network first
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btYes) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.noInternet),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView settings = (TextView) dialog.findViewById(R.id.btYes);
        assertEquals(home.getString(R.string.network_setting), settings.getText().toString());
        settings.performClick();
        // Tapping network settings closes the dialog and opens the system's wireless settings.
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }
}
