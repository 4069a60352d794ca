/*
 * Robolectric tests for the friends tab's menu grid: switching between its near, message, friend
 * list and find cells, the unread badge on the message cell, and the RequestManager poll interval
 * that each cell sets. openFriendsTab is the entry helper shared by the other friend tests; it
 * waits until the near list's first reply is in. storeUnread writes received messages straight
 * into the local message database, and badge and pollInterval read state back without going
 * through the screens.
 */
package com.evteza.douwanView.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.data.message.MessageItem;
import com.evteza.db.MessageDao;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.message.MessageGroupTab;
import com.evteza.douwanView.near.NearFrientListView;
import com.evteza.douwanView.near.NearGroupTab;
import com.evteza.douwanView.util.MsgNotifyService;
import com.evteza.network.RequestManager;
import com.evteza.protocol.ClientRequest;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FriendMianViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Opens the friends tab from the bottom menu; returns its group once the near list's first reply is in. */
    public static FriendMianView openFriendsTab(DouwanHome home) throws InterruptedException {
        // The bottom menu grid sits inside buttomView; cell 3 opens the friends tab.
        GridView bottom = (GridView) home.findViewById(R.id.buttomView).findViewById(R.id.gridView);
        bottom.performItemClick(null, 3, 3);
        FriendMianView main = (FriendMianView) home.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> main.getCurrentActivity() instanceof NearGroupTab);
        NearGroupTab near = (NearGroupTab) main.getCurrentActivity();
        // canLoadMore is private, so it is read by reflection, and it serves as the sign that the
        // near list's first reply has arrived.
        TestHost.await(() -> near.getCurrentActivity() instanceof NearFrientListView
                && (Boolean) ReflectionHelpers.getField(near.getCurrentActivity(), "canLoadMore"));
        return main;
    }

    private static void storeUnread(int count) {
        // Each call inserts count received messages from Bob, 10002, in one writable database,
        // which is closed afterwards.
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = dao.getWritableDatabase();
        for (int i = 0; i < count; i++) {
            MessageItem item = new MessageItem();
            item.setUserId("10002");
            item.setNickname("Bob");
            item.setContent("Hello " + i);
            item.setTime();
            dao.insertReceived(item, db);
        }
        db.close();
    }

    private static String badge(GridView menu) {
        // The view for cell 1 is built fresh from the adapter, so the badge reflects the current
        // unread count; a badge that is not visible reads as "".
        TextView badge = (TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.tvBadge);
        return badge.getVisibility() == TextView.VISIBLE ? badge.getText().toString() : "";
    }

    private static int pollInterval() {
        // The interval is a private RequestManager field, read by reflection.
        return ReflectionHelpers.getField(RequestManager.getInstance(), "timeoutMillis");
    }

    @Test
    public void menuSwitchesTabsWithBadgeAndPollIntervalAndKeepsTheMessagePoll() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        // Two unread messages are stored before the tab opens, so the badge starts at "2".
        storeUnread(2);
        // the message poll is the timed request
        Robolectric.buildService(MsgNotifyService.class).create();
        FriendMianView main = openFriendsTab(home);
        GridView menu = (GridView) main.findViewById(R.id.gridView);
        assertEquals("2", badge(menu));

        menu.performItemClick(null, 1, 1);
        assertTrue(main.getCurrentActivity() instanceof MessageGroupTab);
        // The message cell polls every 5000 ms, and the friend list cell every 30000 ms.
        assertEquals(5000, pollInterval());

        menu.performItemClick(null, 2, 2);
        assertTrue(main.getCurrentActivity() instanceof FriendGroupTab);
        assertEquals(30000, pollInterval());
        FriendListView list = (FriendListView) ((FriendGroupTab) main.getCurrentActivity()).getLocalActivityManager()
                .getCurrentActivity();
        TestHost.await(() -> list.friendItems.size() == 20);
        // opening the friend list leaves the single timed request to the message poll
        Object pending = ReflectionHelpers.getField(RequestManager.getInstance(), "pendingRequest");
        assertEquals("getNewMessages",
                ((ClientRequest) ReflectionHelpers.getField(pending, "message")).getAction());

        menu.performItemClick(null, 3, 3);
        assertTrue(main.getCurrentActivity() instanceof FriendFindGroupTab);
        menu.performItemClick(null, 0, 0);
        assertTrue(main.getCurrentActivity() instanceof NearGroupTab);
        // Returning to the near cell resets FriendSelection.selectedIndex to 0.
        assertEquals(0, FriendSelection.selectedIndex);

        // more than 99 unread show as N once a new message is announced
        storeUnread(98);
        // The badge only refreshes when the update broadcast arrives.
        home.sendBroadcast(new Intent("com.evteza.broadcast.updatemsg"));
        TestHost.await(() -> "N".equals(badge(menu)));
    }
}
