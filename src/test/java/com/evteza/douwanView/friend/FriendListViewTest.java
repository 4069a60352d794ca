/*
 * Robolectric tests for the friend list screen: paging of the follow list and the fans list,
 * reloading after a profile, the empty text, and handling of a failed request, a lost network or a
 * lost session. The static helpers here (openFriendList, list, name, back, dialogText) are also
 * used by the other friend tests. Each test logs in against the stub server and waits on list
 * counts or dialog text, because loads are asynchronous. ListView.getCount includes the "more"
 * footer while it is attached, so 21 means a full page of 20 rows plus the footer.
 */
package com.evteza.douwanView.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FriendListViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Logs in, opens the friends menu cell and returns its group once the list shows. */
    static FriendGroupTab openFriendList(DouwanHome home) throws InterruptedException {
        // The friends tab must show its near list first; cell 2 of its menu grid is the friend
        // list.
        FriendMianView main = FriendMianViewTest.openFriendsTab(home);
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        return (FriendGroupTab) main.getCurrentActivity();
    }

    static FriendListView list(FriendGroupTab group) {
        // The list is registered in the group under the id "frient_list", so it can be found even
        // when a profile is on top of it.
        return (FriendListView) group.getLocalActivityManager().getActivity("frient_list");
    }

    static String name(ListView list, int position) {
        // Only rows from the adapter are RankUser items, so the position must not be the footer's.
        return ((RankUser) list.getItemAtPosition(position)).getNickname();
    }

    static boolean back(DouwanHome home) {
        // Back is routed through the home screen, which pops the current screen of the group that
        // is showing.
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The text of the latest dialog ("" for one without a message, such as a progress dialog). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" both when there is no dialog and when the dialog has no msg view.
        TextView msg = dialog == null ? null : (TextView) dialog.getWindow().findViewById(R.id.msg);
        return msg == null ? "" : msg.getText().toString();
    }

    @Test
    public void followListPagesARowOpensTheProfileAndTheListReloadsAfterIt() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        FriendGroupTab group = openFriendList(home);
        FriendListView view = list(group);
        // 21 is 20 rows plus the footer; Alice follows 23 users.
        TestHost.await(() -> view.listView.getCount() == 21);
        // the latest followed first, 20 a page, then "more"
        assertEquals("Fan 22", name(view.listView, 0));
        assertEquals(1, view.listView.getFooterViewsCount());
        view.friendFooter.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> view.listView.getCount() == 23);
        assertEquals("Bob", name(view.listView, 22));
        // After the second page, all 23 rows are loaded and the footer is removed.
        assertEquals(0, view.listView.getFooterViewsCount());

        // Row 22 is Bob, number 10002; the shown number signals that his profile has loaded.
        view.listView.performItemClick(null, 22, 22);
        FriendInfoView info = (FriendInfoView) group.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> "10002".equals(info.douwanView.getText().toString()));
        // Alice follows Bob, so the button offers to unfollow him.
        assertEquals(info.getString(R.string.to_del_notice), info.fansButton.getText().toString());
        info.fansButton.performClick();
        // The test waits for isFriend to clear, so that the Back below happens after the unfollow
        // reply.
        TestHost.await(() -> !info.isFriend);

        // Back pops the profile and reloads the first page: 22 followed now
        back(home);
        View listScreen = view.getWindow().getDecorView();
        // The list's window is again the ViewAnimator's current child, and the profile's window
        // has been detached.
        assertSame(listScreen, ((ViewAnimator) listScreen.getParent()).getCurrentView());
        assertEquals(null, info.getWindow().getDecorView().getParent());
        // The reload sees 22 followed users; 20 of them plus the footer make 21.
        TestHost.await(() -> view.friendData.getTotal() == 22);
        assertEquals(21, view.listView.getCount());
    }

    @Test
    public void fansTabLoadsTheFansAndPagesThemWithItsOwnFooter() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        FriendListView view = list(openFriendList(home));
        // The follow list's first page must be in before the fans tab opens, so the last assert
        // can show the two lists are kept apart.
        TestHost.await(() -> view.friendItems.size() == 20);
        view.findViewById(R.id.btFans).performClick();
        // 21 is 20 fans plus the fans footer; the follow list is hidden while the fans tab shows.
        TestHost.await(() -> view.fansListView.getCount() == 21);
        assertEquals(View.GONE, view.listView.getVisibility());
        // alice's fans: bob, then the crowd
        assertEquals("Bob", name(view.fansListView, 0));
        // The fans list pages through its own footer, not friendFooter; after paging, 23 rows are
        // loaded.
        view.fansFooter.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> view.fansListView.getCount() == 23);
        assertEquals("Fan 22", name(view.fansListView, 22));
        // the follow list kept its own first page
        assertEquals(20, view.friendItems.size());
    }

    @Test
    public void networkLostJustAfterTheFansTabOpensShowsTheNoNetworkDialog() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        FriendListView view = list(openFriendList(home));
        TestHost.await(() -> view.friendItems.size() == 20);
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is queued instead of run, so the network can be cut after the click but
        // before the fans load executes.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        view.findViewById(R.id.btFans).performClick();
        shadowOf((ConnectivityManager) view.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the fans load task runs on its worker thread
        Thread worker = new Thread(tasks.get(0));
        worker.start();
        worker.join();
        TestHost.await(() -> view.getString(R.string.noInternetAbout).equals(dialogText()));
    }

    @Test
    public void emptyFollowListShowsItsTextOnlyOnItsOwnTab() throws Exception {
        DouwanHome home = TestHost.login("carol", "carol123");
        FriendGroupTab group = openFriendList(home);
        FriendListView view = list(group);
        // Carol follows nobody, so the empty text shows on the follow tab.
        TestHost.await(() -> view.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(view.getString(R.string.friend_is_empty), view.emptyView.getText().toString());

        // carol's fan bob; back from his profile reloads the (empty) follow list under the fans tab
        view.findViewById(R.id.btFans).performClick();
        TestHost.await(() -> view.fansListView.getCount() == 1);
        // On the fans tab, which has one fan, the follow list's empty text is hidden.
        assertEquals(View.GONE, view.emptyView.getVisibility());
        view.fansListView.performItemClick(null, 0, 0);
        FriendInfoView info = (FriendInfoView) group.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> "Bob".equals(info.nicknameView.getText().toString()));
        back(home);
        // friendCanLoadMore signals that the reload after Back has finished; the empty text must
        // stay hidden because the fans tab is still showing.
        TestHost.await(() -> view.friendCanLoadMore);
        assertEquals(View.GONE, view.emptyView.getVisibility());
        assertEquals(View.VISIBLE, view.fansListView.getVisibility());
    }

    @Test
    public void failedFirstPageOffersRetryLaterPageToastsAndInvalidSessionAsksToLogIn() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        FriendMianView main = FriendMianViewTest.openFriendsTab(home);
        String url = System.getProperty("douwan.server");
        // Replacing the path in the server property sends the next requests to a path the server
        // does not serve.
        System.setProperty("douwan.server", url.replace("/app/main", "/none"));
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        FriendListView view = list((FriendGroupTab) main.getCurrentActivity());
        // A failed first page shows a dialog; the property is restored before Yes retries the
        // load.
        TestHost.await(() -> view.getString(R.string.not_response).equals(dialogText()));
        System.setProperty("douwan.server", url);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();
        TestHost.await(() -> view.listView.getCount() == 21);

        System.setProperty("douwan.server", url.replace("/app/main", "/none"));
        view.friendFooter.findViewById(R.id.footerMore).performClick();
        // A failed later page only shows a toast and keeps the footer, so the user can try again.
        TestHost.await(() -> view.getString(R.string.not_response).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("douwan.server", url);
        assertEquals(1, view.listView.getFooterViewsCount());

        // a request without a valid session: the home screen asks to log in again
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // The previous dialog is kept so that a newly shown dialog can be told apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        view.friendFooter.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(home.getString(R.string.session_is_over), dialogText());
        // The failed page added no rows.
        assertEquals(20, view.friendItems.size());
    }
}
