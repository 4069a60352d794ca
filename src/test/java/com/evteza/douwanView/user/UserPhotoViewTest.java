package com.evteza.douwanView.user;

import static com.evteza.douwanView.user.UserGroupTabTest.back;
import static com.evteza.douwanView.user.UserGroupTabTest.openUserTab;
import static com.evteza.douwanView.user.UserGroupTabTest.page;
import static com.evteza.douwanView.user.UserGroupTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import java.util.List;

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
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class UserPhotoViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Swipes the viewer to the photo at position and waits for its counter. */
    private static void swipe(UserPhotoView viewer, int position) throws InterruptedException {
        viewer.gallery.setSelection(position);
        // The counter is 1-based, so position 2 is done when the current switcher view reads "3".
        TestHost.await(() -> String.valueOf(position + 1)
                .equals(((TextView) viewer.photoSwitcher.getCurrentView()).getText().toString()));
    }

    /**
     * The list is raw, so each item is cast to PhotoInfo before its URL is read.
     */
    private static String url(List photos, int i) {
        return ((PhotoInfo) photos.get(i)).getPhotoUrl();
    }

    @Test
    public void viewerSwipesMakesAPhotoTheAvatarAndDeletesIt() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        UserGroupTab tab = openUserTab(home);
        UserInfoActivity info = (UserInfoActivity) page(tab);
        // A click at position 0 opens the viewer on the first photo of the wall.
        info.photoGallery.performItemClick(null, 0, 0);
        UserPhotoView viewer = (UserPhotoView) page(tab);
        // sumText holds the total number of photos, three for alice.
        assertEquals("3", viewer.sumText.getText().toString());
        swipe(viewer, 2);
        viewer.setHeaderButton.performClick();
        TestHost.await(() -> viewer.getString(R.string.to_set_success).equals(toast()));
        // Swiping to position 2 picked the third photo, so its URL is now the cached user's
        // avatar.
        assertEquals("photo/alice3.png", MyApplication.getInstance().getUserInfo().getAvatarUrl());

        // the viewer follows the avatar to the front, and a delete removes it here as on the server
        TestHost.await(() -> "1".equals(((TextView) viewer.photoSwitcher.getCurrentView()).getText().toString()));
        viewer.deleteButton.performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();
        TestHost.await(() -> viewer.getString(R.string.to_del_success).equals(toast()));
        assertEquals("2", viewer.sumText.getText().toString());

        // the first photo gone, the viewer shows the next one at the front, and a delete removes that
        ShadowToast.reset();
        // The toast was reset just above because the earlier delete left the same success text,
        // which would satisfy the next wait before this delete finished.
        viewer.deleteButton.performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();
        TestHost.await(() -> viewer.getString(R.string.to_del_success).equals(toast()));
        assertEquals("1", viewer.sumText.getText().toString());

        // back on the profile the wall holds the one left, as the server has it
        back(home);
        // Going back must return the same profile activity instance, not a new one.
        assertSame(info, page(tab));
        assertEquals(1, info.photoAdapter.getCount());
        // PhotoGalleryAdapter.photos is static, so the wall's list is read from the class.
        assertEquals("photo/alice2.png", url(PhotoGalleryAdapter.photos, 0));
        assertEquals("photo/alice2.png", MyApplication.getInstance().getUserInfo().getAvatarUrl());
        // A fresh login reply shows what the server stored, apart from the app's cached user.
        UserInfo saved = UserInfoActivityTest.loginReply("alice", "alice123");
        assertEquals("photo/alice2.png", saved.getAvatarUrl());
        assertEquals(1, saved.getPhotoList().size());
        assertEquals("photo/alice2.png", url(saved.getPhotoList(), 0));
    }

    @Test
    public void lastPhotoIsNotDeleted() throws Exception {
        UserGroupTab tab = openUserTab(TestHost.login("dave", "dave123"));
        ((UserInfoActivity) page(tab)).photoGallery.performItemClick(null, 0, 0);
        UserPhotoView viewer = (UserPhotoView) page(tab);
        viewer.deleteButton.performClick();
        assertEquals(viewer.getString(R.string.the_last_photo_hint), toast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
