/*
 * Robolectric tests of the conversation list reached through the Friends tab's Messages menu, each
 * run against the AppServer that TestHost.setUp returns and TestHost.tearDown stops. Messages
 * reach the list in two ways: through the server, where one user logs in and sends and the other's
 * notify service polls them in, or through receive, which writes a row straight into the local
 * message store and broadcasts the update action. openMessages, receive and Reply are static so
 * the chat screen's tests reuse them, and Reply holds a single server answer for TestHost.await to
 * poll.
 */
package com.evteza.douwanView.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.data.message.MessageItem;
import com.evteza.db.MessageDao;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.friend.FriendMianView;
import com.evteza.douwanView.util.MsgNotifyService;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.logic.impl.RequestSender;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListViewTest {

    /**
     * Created fresh by setUp for each test and handed back to TestHost.tearDown after it.
     */
    private AppServer server;

    /** Keeps the reply of a request. */
    static final class Reply implements ResponseCallback {
        /**
         * Stays null until the answer arrives, which is what tests wait on; the cast assumes every
         * answer that reaches this callback is a ServerResponse.
         */
        ServerResponse response;

        @Override
        public void onResponse(BaseResponse r) {
            response = (ServerResponse) r;
        }

        /**
         * Errors are dropped, so a failed request leaves response null and a wait on it ends only
         * when TestHost.await gives up.
         */
        @Override
        public void onError(int code) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Opens Friends, then its Messages menu, as the user does; returns the conversation list. */
    static MessageListView openMessages(DouwanHome home) throws InterruptedException {
        // Switching by tag starts the Friends group the same way a tap on the bottom menu would.
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_FRIEND);
        FriendMianView friends = (FriendMianView) home.getLocalActivityManager().getCurrentActivity();
        // The Friends group starts its first child screen after the switch; waiting for it means
        // the menu grid below is in place before it is clicked.
        TestHost.await(() -> friends.getCurrentActivity() != null);
        GridView menu = (GridView) friends.findViewById(R.id.gridView);
        // Position and id 1 select the Messages cell; no row view is passed with the click.
        menu.performItemClick(null, 1, 1);
        // The click starts the message group under the id "message", and that group in turn hosts
        // the list under MessageGroupTab.listViewId.
        MessageGroupTab tab = (MessageGroupTab) friends.getLocalActivityManager().getActivity("message");
        return (MessageListView) tab.getLocalActivityManager().getActivity(MessageGroupTab.listViewId);
    }

    /** Starts the new-message service that DouwanHome asked for. */
    static void startNotifyService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Drains the started-service queue until it reaches MsgNotifyService, discarding any other
        // services started earlier; the empty loop body is intended, since the condition does the
        // work.
        while ((service = shadowOf(app).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(MsgNotifyService.class.getName())) {
        }
        // If the queue runs out first, service is null and the test fails here rather than
        // building a service without its intent.
        assertNotNull(service);
        // Robolectric only records startService calls, so the service is built by hand from the
        // recorded intent and only created.
        Robolectric.buildService(MsgNotifyService.class, service).create();
    }

    @Test
    public void messageSentByBobReachesAlicesListWithUnreadCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Reply login = new Reply();
        // Bob logs in first so that the sends below go out from his account.
        new AccountLogic(app).login("bob", "bob123", login);
        TestHost.await(() -> login.response != null);
        Reply sent = new Reply();
        // User id 10001 is Alice, as the chat test's poll later confirms by nickname.
        new RequestSender().sendMessage(1, "10001", "Hi Alice", sent);
        TestHost.await(() -> sent.response != null);
        // Status 0 marks a send the server accepted.
        assertEquals(0, sent.response.getStatus());
        // the customer-service account takes messages too
        Reply care = new Reply();
        new RequestSender().sendMessage(1, "10000", "Hello service", care);
        TestHost.await(() -> care.response != null);
        assertEquals(0, care.response.getStatus());

        // Alice's login replaces Bob's session; nothing has been polled yet, so the list must
        // start with its empty label showing.
        DouwanHome home = TestHost.login("alice", "alice123");
        startNotifyService();
        MessageListView list = openMessages(home);
        ListView rows = (ListView) list.findViewById(R.id.lvMessage);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());

        // the timed poll fetches Bob's message; the list refreshes by itself
        TestHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so the check does not depend on
        // the list having been laid out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("Hi Alice", ((TextView) row.findViewById(R.id.tvMsg)).getText().toString());
        // An unread count of 1 shows that only Bob's message reached Alice; the one sent to 10000
        // belongs to another account.
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnread)).getText().toString());
        // Once a row exists the empty label must be hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.tvEmpty).getVisibility());
    }

    /** A message from that user, as the new-message poll stores it. */
    static void receive(String userId, String nickname, String text) {
        MessageItem item = new MessageItem();
        item.setUserId(userId);
        item.setNickname(nickname);
        // The photo path is built from the user id, so a test can tell from it whose avatar a chat
        // row shows.
        item.setPhotoUrl("head/" + userId + ".png");
        item.setDistance("1.2km");
        item.setContent(text);
        // setTime stamps the item with the current time, which the today check in the tapping test
        // relies on.
        item.setTime();
        // The DAO writes to the same database the list reads, and is closed at once so the helper
        // leaves no connection open.
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        dao.insertReceived(item, dao.getWritableDatabase());
        dao.close();
        // This broadcast action is the one used here to tell open screens that new messages are
        // stored.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evteza.broadcast.updatemsg"));
    }

    /** The unread badges of the bottom menu's Friends cell and the friends menu's Messages cell, once laid out. */
    private static TextView[] badges(DouwanHome home, MessageListView list) throws InterruptedException {
        // Cells exist only once the grids are laid out, so they are reached through their parents
        // rather than through adapters.
        GridView bottom = (GridView) home.findViewById(R.id.buttomView).findViewById(R.id.gridView);
        // The list's grandparent is the Friends group, whose own grid is the friends menu.
        GridView friends = (GridView) list.getParent().getParent().findViewById(R.id.gridView);
        // Waits for layout to produce every cell: six in the bottom menu and four in the friends
        // menu.
        TestHost.await(() -> bottom.getChildCount() == 6 && friends.getChildCount() == 4);
        // Cell 3 of the bottom grid is Friends and cell 1 of the friends grid is Messages, the
        // same position openMessages clicks.
        return new TextView[] { (TextView) bottom.getChildAt(3).findViewById(R.id.tvBadge),
                (TextView) friends.getChildAt(1).findViewById(R.id.tvBadge) };
    }

    @Test
    public void tappingAConversationMarksItReadAndOpensTheChat() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        // Stored before the list opens, so the list loads it on start without any poll or service.
        receive("10002", "Bob", "Hi Alice");
        MessageListView list = openMessages(home);
        ListView rows = (ListView) list.findViewById(R.id.lvMessage);
        TestHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvUnread).getVisibility());
        // a message from today shows its time
        list.cursor.moveToFirst();
        // substring(10, 16) takes the six characters from index 10 of the stored time; for a
        // message from today the row's date label must show exactly that part.
        assertEquals(list.cursor.getString(list.cursor.getColumnIndex("mtime")).substring(10, 16),
                ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        TextView[] badges = badges(home, list);
        // The Friends badge carries the count, while the Messages badge only has to be visible.
        assertEquals("1", badges[0].getText().toString());
        assertEquals(View.VISIBLE, badges[1].getVisibility());

        rows.performItemClick(null, 0, 0);
        // Robolectric records the start instead of launching it, and awaitStarted hands back the
        // recorded intent.
        Intent chat = TestHost.awaitStarted(list);
        assertEquals(MessageSendInfoView.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("senderNick"));
        assertEquals("10002", chat.getStringExtra("sender"));
        // The list starts the chat with source_flag 4, unlike the 2 that the hosting-tab test puts
        // in its own intent.
        assertEquals(4, chat.getIntExtra("source_flag", 0));
        // Inflating the row again shows the unread mark gone already, so marking read happens on
        // the tap itself.
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvUnread).getVisibility());
        // The stored unread count agrees with the row, which rules out a change made only on
        // screen.
        assertEquals(0, new MessageDao(list).getUnreadCount());
        // The badges refresh on their own schedule, so they are awaited rather than asserted at
        // once.
        TestHost.await(() -> badges[0].getVisibility() == View.GONE && badges[1].getVisibility() == View.GONE);
    }

    @Test
    public void longPressDeletesAfterConfirmOrOpensTheProfileThatLeadsToTheChat() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        receive("10002", "Bob", "Hi Alice");
        MessageListView list = openMessages(home);
        ListView rows = (ListView) list.findViewById(R.id.lvMessage);
        TestHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // personal info: Bob's profile slides in within the message tab
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // In the long-press menu item 1 is personal info and item 0 is delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The list's parent is the message group, whose view stack the profile joins.
        MessageGroupTab tab = (MessageGroupTab) list.getParent();
        assertTrue(tab.isTopTag(MessageGroupTab.detailViewId));
        FriendInfoView profile = (FriendInfoView) tab.getLocalActivityManager().getActivity(MessageGroupTab.detailViewId);
        TextView nickname = (TextView) profile.findViewById(R.id.tvnickname);
        // The profile fills in its nickname asynchronously, after the screen is already on top.
        TestHost.await(() -> "Bob".equals(nickname.getText().toString()));
        // its message button opens the chat with Bob
        profile.findViewById(R.id.btToMsg).performClick();
        Intent chat = TestHost.awaitStarted(profile);
        assertEquals(MessageSendInfoView.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("senderNick"));
        assertEquals("10002", chat.getStringExtra("sender"));

        // delete: cancel keeps the conversation, confirm removes it
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Cancelling the confirmation must leave the conversation in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btNo).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The second attempt checks that the confirmation really asks about deleting this
        // conversation.
        assertEquals(list.getString(R.string.del_the_msg_hint),
                ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.btYes).performClick();
        // Confirming empties the adapter at once and brings back the empty label.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());
    }
}
