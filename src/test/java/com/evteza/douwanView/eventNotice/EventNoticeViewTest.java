/*
 * Checks the home tab's notice list. It covers the rows and their pictures from the test server,
 * the popup a tapped row opens with its picture and text, how Back behaves, the fall-back to a
 * default picture, one download shared between views, and the empty text. Pictures are identified
 * by the file a bitmap was decoded from: picture follows Robolectric's bitmap shadows back through
 * scaled or transformed copies to the source path and returns that file's name. Loading is
 * asynchronous, so tests wait on the list's drawn rows rather than asserting at once.
 */
package com.evteza.douwanView.eventNotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.LoginActivity;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.util.StyledImageLoader;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.DataCache;

@RunWith(RobolectricTestRunner.class)
public class EventNoticeViewTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void stopServer() {
        TestHost.tearDown(server);
    }

    /** The notice list on the home tab. */
    private static EventNoticeView noticeView(DouwanHome home) {
        // The home tab is itself an ActivityGroup with the notice list on top; this only holds
        // while the home tab is the current one.
        ActivityGroup group = (ActivityGroup) home.getCurrentActivity();
        return (EventNoticeView) group.getLocalActivityManager().getCurrentActivity();
    }

    /** The downloaded file a view shows as its background (through any transform), null for none. */
    private static String picture(View view) {
        // A view with no bitmap background yet, or one set from a colour or resource, yields null,
        // so the waits keep polling.
        Drawable background = view.getBackground();
        if (!(background instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
        // Each transformed bitmap's shadow remembers its source bitmap; walking back reaches the
        // one decoded from a file.
        while (shadowOf(bitmap).getCreatedFromBitmap() != null) {
            bitmap = shadowOf(bitmap).getCreatedFromBitmap();
        }
        String path = shadowOf(bitmap).getCreatedFromPath();
        // Only the file name is compared, for example "1.png_" for the first notice, so the cache
        // directory does not matter.
        return path == null ? null : new File(path).getName();
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tapRow(ListView list, int position) {
        // The row id argument is set to the position as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void homeTabListsTheServerNoticesAndATapOpensItsPictureAndText() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        EventNoticeView notices = noticeView(home);
        ListView list = (ListView) notices.findViewById(R.id.listViewEventNotice);
        // The server has three notices; the third has no picture there, so only the first two are
        // awaited.
        TestHost.await(() -> list.getChildCount() == 3);
        TestHost.await(() -> "1.png_".equals(picture(list.getChildAt(0).findViewById(R.id.ImageViewEventNoticeIndex)))
                && "2.png_".equals(picture(list.getChildAt(1).findViewById(R.id.ImageViewEventNoticeIndex))));

        tapRow(list, 1);
        // The dialog is awaited rather than asserted, in case it shows after the click returns.
        TestHost.await(() -> notices.dialog.isShowing());
        assertEquals("New game: Cube Runner is out now.",
                ((TextView) notices.dialog.findViewById(R.id.textViewEventNoticeInfo)).getText().toString());
        TestHost.await(() -> "2.png_".equals(picture(notices.popupImage)));
        // Tapping the popup's layout closes it.
        notices.dialog.findViewById(R.id.relativeLayout1).performClick();
        assertFalse(notices.dialog.isShowing());

        tapRow(list, 0);
        TestHost.await(() -> notices.dialog.isShowing());
        notices.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notices.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(notices.dialog.isShowing()); // Back closes the popup
        // No toast yet: the dialog used up Back, and it never reached the home screen.
        assertEquals(0, ShadowToast.shownToastCount());
        pressBack(home); // the list leaves Back to DouwanHome
        // Back on the list reaches DouwanHome, whose first response is the back-home toast.
        assertEquals(home.getString(R.string.to_back_home), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupShowsTheDefaultPictureNotThePreviousOneWhenItsOwnFails() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        EventNoticeView notices = noticeView(home);
        ListView list = (ListView) notices.findViewById(R.id.listViewEventNotice);
        TestHost.await(() -> list.getChildCount() == 3);
        tapRow(list, 0);
        TestHost.await(() -> "1.png_".equals(picture(notices.popupImage)));
        // Closing the first popup leaves popupImage showing "1.png_", which the next tap must not
        // keep.
        notices.dialog.findViewById(R.id.relativeLayout1).performClick();

        tapRow(list, 2); // its picture is missing at the server
        TestHost.await(() -> notices.dialog.isShowing());
        assertEquals("The winter cup results are coming soon.", notices.popupInfo.getText().toString());
        // The default comes from a resource, so its shadow's resource id identifies it instead of
        // a file path.
        assertEquals(R.drawable.event_notice_default, shadowOf(notices.popupImage.getBackground()).getCreatedFromResId());
    }

    @Test
    public void viewsAskingForOnePictureWhileItDownloadsAllShowIt() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        ImageView first = new ImageView(home);
        ImageView second = new ImageView(home);
        for (ImageView view : new ImageView[] {first, second}) {
            view.setTag("head/service.png"); // nothing else on the home tab loads it
            StyledImageLoader loader = new StyledImageLoader();
            loader.setAsBackground(true);
            loader.setThumbnail(true);
            loader.setCompress(false);
            // The two loaders are separate objects started one right after the other, so the wait
            // below needs one download to serve both views.
            loader.load(view); // the second asks while the first's download is running
        }
        TestHost.await(() -> "service.png_".equals(picture(first)) && "service.png_".equals(picture(second)));
    }

    @Test
    public void noticesNotLoadedShowTheEmptyText() throws Exception {
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        // With the guide flag and a stored login in place, LoginActivity logs in by itself and
        // starts the next screen.
        store.setGuideFlag("1");
        store.setLoginName("alice");
        store.setPassword("alice123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The intent LoginActivity started is reused so DouwanHome gets the same extras as in a
        // real start.
        Intent intent = TestHost.awaitStarted(login);
        // Cleared after login and before the home screen is built, so the list starts with no
        // cached notices.
        DataCache.setHistoryList(null); // nothing has loaded the notices
        DouwanHome home = Robolectric.buildActivity(DouwanHome.class, intent).setup().get();
        EventNoticeView notices = noticeView(home);
        ListView list = (ListView) notices.findViewById(R.id.listViewEventNotice);
        // An adapter is set even without data; it simply holds no rows.
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getCount());
        // The empty text shows in place of rows.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tvEmpty).getVisibility());
    }
}
