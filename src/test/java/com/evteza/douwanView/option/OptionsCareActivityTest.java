/*
 * Robolectric tests of the customer-care page, opened as menu 1 of the more tab. The page shows
 * two texts, taken from DataCache or fetched from the server when the cache is empty, and sends a
 * typed message to the service account. A sent message is checked in the local SQLite message
 * table by polling sentToCare until the row appears. Each test runs against a fresh AppServer,
 * started in startServer and stopped in stopServer.
 */
package com.evteza.douwanView.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evteza.db.MessageDao;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.more.MenuMoreGroupTabTest;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.DataCache;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class OptionsCareActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void stopServer() {
        TestHost.tearDown(server);
    }

    private static OptionsCareActivity openCare(DouwanHome home) {
        // The care screen is read back as the more group's current activity after the menu tap.
        MenuMoreGroupTab group = MenuMoreGroupTabTest.openMoreTab(home);
        MenuMoreGroupTabTest.tapMenu(group, 1);
        return (OptionsCareActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    private static void leaveMessage(OptionsCareActivity care, String text) {
        // The message button opens an input dialog; the text and the OK button are taken from the
        // latest dialog, so this must run right after the click.
        care.findViewById(R.id.bt_care_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.findViewById(R.id.btOk).performClick();
    }

    /** The messages stored as sent to the customer-service account. */
    private static int sentToCare(String content) {
        // Counts rows in the message table with receiver 10000 and the given content, asserting a
        // state of 1 on each row; a second send of the same text would make the count 2.
        SQLiteDatabase db = new MessageDao(MyApplication.getInstance()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT state FROM message WHERE receiver = ? AND content = ?",
                new String[] {"10000", content});
        int count = 0;
        while (c.moveToNext()) {
            assertEquals(1, c.getInt(0));
            count++;
        }
        // The cursor is closed before returning, because TestHost.await may call this many times
        // while polling.
        c.close();
        return count;
    }

    @Test
    public void carePageShowsTheServersTextsAndAMessageIsSentAndStored() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        OptionsCareActivity care = openCare(home);
        assertEquals("Our customer service answers every day from 9:00 to 21:00.",
                ((TextView) care.findViewById(R.id.kkcarecontent)).getText().toString());
        assertEquals("Leave us a message and we will answer it soon.",
                ((TextView) care.findViewById(R.id.kkcarecontentmsg)).getText().toString());

        leaveMessage(care, "Where are my coins?");
        // Polled because the row is stored after the click returns; the count must reach exactly
        // 1.
        TestHost.await(() -> sentToCare("Where are my coins?") == 1);
        // The success toast has a custom view, so its text is read from the toastText view rather
        // than with getTextOfLatestToast.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals(care.getString(R.string.msg_send_success), toast.getText().toString());
    }

    @Test
    public void withoutCachedPageItIsLoadedAndCachedAndABlankMessageIsRefused() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        // Clearing the cache forces the page to fetch its texts; the test then checks that the
        // response was stored back into DataCache.
        DataCache.setKkCareRsp(null);
        OptionsCareActivity care = openCare(home);
        TestHost.await(() -> ((TextView) care.findViewById(R.id.kkcarecontent)).length() > 0);
        assertNotNull(DataCache.getKkCareRsp());

        // A message of only spaces counts as blank: it is refused by toast, and no progress dialog
        // opens, so nothing is sent.
        leaveMessage(care, "   ");
        assertEquals(care.getString(R.string.is_null_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);

        // A real message after the refusal still goes through, so the refusal left the screen
        // usable.
        leaveMessage(care, "Hello");
        TestHost.await(() -> sentToCare("Hello") == 1);
    }
}
