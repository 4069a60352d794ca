/*
 * Robolectric tests of the chat screen opened from a conversation, each starting with Alice logged
 * in against the AppServer from TestHost.setUp. A conversation is seeded with
 * MessageListViewTest.receive, then openChat taps its single row and builds the chat activity from
 * the intent the list recorded. Sending fills the input and clicks send; each message's state
 * label moves from sending to sent or failed as the server answers, and the tests cause failures
 * with an unknown recipient, a stopped server or a logged-out session. The home, chat and rows
 * fields are filled per test and shared by the helpers below.
 */
package com.evteza.douwanView.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evteza.data.message.MessageItem;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.friend.FriendFindGroupTab;
import com.evteza.douwanView.friend.FriendMianView;
import com.evteza.logic.impl.AccountLogic;
import com.evteza.network.RequestManager;
import com.evteza.protocol.ClientRequest;
import com.evteza.protocol.message.chat.MessageListResponse;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageSendInfoViewTest {

    /**
     * Owned by the test for its whole run; stopping it mid-test is how the no-answer case is
     * produced.
     */
    private AppServer server;
    private DouwanHome home;
    /**
     * Set by openChat, or in the hosting-tab test by starting the chat inside a tab group.
     */
    private MessageSendInfoView chat;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        // Every test begins as Alice, so her sends come from user 10001.
        home = TestHost.login("alice", "alice123");
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Opens the only conversation from the message list, as the user does. */
    private void openChat() throws InterruptedException {
        MessageListView list = MessageListViewTest.openMessages(home);
        ListView talks = (ListView) list.findViewById(R.id.lvMessage);
        // The helper depends on the seeded conversation being the only row, at position 0.
        TestHost.await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 1);
        talks.performItemClick(null, 0, 0);
        Intent intent = TestHost.awaitStarted(list);
        // The started intent is only recorded, so the chat is built from it and taken through its
        // lifecycle until it is visible.
        chat = Robolectric.buildActivity(MessageSendInfoView.class, intent).setup().get();
        rows = (ListView) chat.findViewById(R.id.chatListView);
        // The chat's adapter is set after creation, so rows cannot be read until it exists.
        TestHost.await(() -> rows.getAdapter() != null);
    }

    private View row(int position) {
        // A null convertView inflates a fresh row each time, so a row read after a state change
        // shows the current state.
        return rows.getAdapter().getView(position, null, rows);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(text);
        chat.findViewById(R.id.btSend).performClick();
    }

    /** Long-presses a bubble and picks an item of its menu. */
    private void pickFromMenu(int position, int item) {
        // The listener is invoked directly with a null view, since only the position picks the
        // message.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static String iconToast() {
        // This toast has its own layout, so its text is read from toastText rather than through
        // ShadowToast's text helper.
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.toastText)).getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks yes on whichever dialog is newest, so it must be called right after the dialog it
        // means appears.
        dialog.findViewById(R.id.btYes).performClick();
    }

    @Test
    public void chatShowsBothSidesThenSendsAndTheMessageWaitsForBob() throws Exception {
        MessageListViewTest.receive("10002", "Bob", "Hi Alice");
        openChat();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tvNickname)).getText().toString());
        View first = row(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rvFriendMsgView).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rvMyMsgView).getVisibility());
        assertEquals("Hi Alice", text(first, R.id.tvFriendMsg));
        // The avatar view's tag holds the photo path that receive built from Bob's id.
        assertEquals("head/10002.png", first.findViewById(R.id.ivFriendUserImage).getTag());

        // Input of spaces only is not sent, so the row count stays at the single received message.
        send("   ");
        assertEquals(1, rows.getAdapter().getCount());

        send("Hello Bob");
        assertEquals(2, rows.getAdapter().getCount());
        // A real send clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
        View mine = row(1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rvMyMsgView).getVisibility());
        assertEquals("Hello Bob", text(mine, R.id.tvMyMsg));
        assertNotNull(((ImageView) mine.findViewById(R.id.ivMyUserImage)).getDrawable());
        // The state reads sending straight after the click, before the server has answered.
        assertEquals(chat.getString(R.string.is_sending), text(mine, R.id.tvState));
        TestHost.await(() -> text(row(1), R.id.tvState).equals(chat.getString(R.string.is_send_succes)));

        // Bob's next poll gets it, from Alice
        MessageListViewTest.Reply login = new MessageListViewTest.Reply();
        // Bob's login replaces Alice's session, so the poll below runs as Bob.
        new AccountLogic(chat).login("bob", "bob123", login);
        TestHost.await(() -> login.response != null);
        MessageListViewTest.Reply poll = new MessageListViewTest.Reply();
        // The poll is sent directly as a getNewMessages request instead of through Bob's screens.
        RequestManager.getInstance().submitRequest(new ClientRequest("getNewMessages"), poll);
        TestHost.await(() -> poll.response != null);
        // The first polled message must come from Alice's id and nickname, which shows the server
        // stored the sender, not just the text.
        MessageItem got = (MessageItem) ((MessageListResponse) poll.response).getMessageList().get(0);
        assertEquals("10001", got.getUserId());
        assertEquals("Alice", got.getNickname());
        assertEquals("Hello Bob", got.getContent());
    }

    @Test
    public void refusedOrUnansweredMessageShowsFailed() throws Exception {
        // User 99999 has no account on the server, so the send is refused rather than left
        // unanswered.
        MessageListViewTest.receive("99999", "Ghost", "Boo");
        openChat();
        send("Who are you?");
        TestHost.await(() -> text(row(1), R.id.tvState).equals(chat.getString(R.string.is_send_falied)));
        // The server's refusal reason is shown as a plain toast.
        assertEquals("There is no user 99999", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the next send gets no answer at all.
        server.stop();
        send("Anyone there?");
        TestHost.await(() -> text(row(2), R.id.tvState).equals(chat.getString(R.string.is_send_falied)));
        // A send with no answer ends in a dialog that offers to resend, unlike the refusal above.
        Dialog resend = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.not_response),
                ((TextView) resend.findViewById(R.id.msg)).getText().toString());
        assertEquals(chat.getString(R.string.bt_resent),
                ((TextView) resend.findViewById(R.id.btYes)).getText().toString());
    }

    @Test
    public void longPressCopiesDeletesAndResendsAFailedMessage() throws Exception {
        MessageListViewTest.receive("10002", "Bob", "Hi Alice");
        openChat();
        // Item 0 of the bubble menu copies, item 1 deletes and item 2 resends.
        pickFromMenu(0, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi Alice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a sent message cannot be resent
        send("First");
        TestHost.await(() -> text(row(1), R.id.tvState).equals(chat.getString(R.string.is_send_succes)));
        // Resending a message that already went through does nothing, and its state stays sent.
        pickFromMenu(1, 2);
        assertEquals(chat.getString(R.string.is_send_succes), text(row(1), R.id.tvState));

        // one that failed while the session had ended is sent again after a new login
        MessageListViewTest.Reply out = new MessageListViewTest.Reply();
        // Logging out ends the session, so the next send fails with the session-over dialog.
        AccountLogic.logout(out);
        TestHost.await(() -> out.response != null);
        send("Second");
        TestHost.await(() -> text(row(2), R.id.tvState).equals(chat.getString(R.string.is_send_falied)));
        // No dismisses that dialog without logging in, so the message stays failed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btNo).performClick();
        MessageListViewTest.Reply login = new MessageListViewTest.Reply();
        new AccountLogic(chat).login("alice", "alice123", login);
        TestHost.await(() -> login.response != null);
        // After a fresh login, resend from the menu sends the failed message again on the same
        // row.
        pickFromMenu(2, 2);
        TestHost.await(() -> text(row(2), R.id.tvState).equals(chat.getString(R.string.is_send_succes)));

        // Deletes Bob's received message at row 0, after a confirmation.
        pickFromMenu(0, 1);
        confirm();
        // Two rows remain and the earlier sends move up, so "First" is now at row 0.
        TestHost.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals("First", text(row(0), R.id.tvMyMsg));
    }

    @Test
    public void endedSessionOffersLoginAndThenSendsTheMessage() throws Exception {
        MessageListViewTest.receive("10002", "Bob", "Hi Alice");
        openChat();
        MessageListViewTest.Reply out = new MessageListViewTest.Reply();
        // Ending the session before the send is what makes the failure offer a login.
        AccountLogic.logout(out);
        TestHost.await(() -> out.response != null);
        send("Still there?");
        TestHost.await(() -> text(row(1), R.id.tvState).equals(chat.getString(R.string.is_send_falied)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.session_is_over),
                ((TextView) ask.findViewById(R.id.msg)).getText().toString());
        // Confirming logs in again and sends the waiting message without another tap.
        confirm();
        TestHost.await(() -> text(row(1), R.id.tvState).equals(chat.getString(R.string.is_send_succes)));
        // A successful login is announced with the toast that has its own layout.
        assertEquals(chat.getString(R.string.login_succes), iconToast());
    }

    @Test
    public void hostingTabOpensTheChatsMenuToDeleteTheConversation() throws Exception {
        MessageListViewTest.receive("10002", "Bob", "Hi Alice");
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_FRIEND);
        FriendMianView friends = (FriendMianView) home.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> friends.getCurrentActivity() != null);
        ((GridView) friends.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        FriendFindGroupTab find = (FriendFindGroupTab) friends.getLocalActivityManager().getActivity("find");
        // the chat on top of the tab under the id the tabs look for (no screen starts it there yet)
        Intent intent = new Intent(find, MessageSendInfoView.class).putExtra("source_flag", 2)
                .putExtra("senderNick", "Bob").putExtra("sender", "10002").putExtra("dist", "")
                .putExtra("imageUrl", "");
        // The chat is started inside the find group's own activity manager under privateInfoTag.
        View view = find.getLocalActivityManager().startActivity(FriendFindGroupTab.privateInfoTag, intent)
                .getDecorView();
        // The tag marks the view so the group can tell which screen sits on top of its stack.
        view.setTag(FriendFindGroupTab.privateInfoTag);
        find.showView(view);
        chat = (MessageSendInfoView) find.getLocalActivityManager().getActivity(FriendFindGroupTab.privateInfoTag);
        rows = (ListView) chat.findViewById(R.id.chatListView);
        TestHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // The menu is opened on the hosting group, which has to pass it to the chat on top.
        find.openOptionsMenu();
        // The menu is read from the chat's shadow, which shows that the chat, not the group, built
        // it.
        Menu menu = shadowOf(chat).getOptionsMenu();
        assertEquals(chat.getString(R.string.chat_menu_delete), menu.getItem(0).getTitle().toString());
        shadowOf(chat).clickMenuItem(menu.getItem(0).getItemId());
        confirm();
        // Confirming the delete clears the whole conversation, leaving no rows.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
