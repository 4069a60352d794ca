package com.evteza.douwanView.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class UserGroupTabTest {

    private AppServer server;

    /** The device's media store as far as the tab uses it: a file passes its scan, a pick resolves to a file. */
    public static class Media extends ContentProvider {
        static final Map<Uri, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { files.get(uri) });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Keeps the reply of a request. */
    static final class Reply implements ResponseCallback {
        ServerResponse response;

        @Override
        public void onResponse(BaseResponse r) {
            response = (ServerResponse) r;
        }

        @Override
        public void onError(int code) {
        }

        ServerResponse await() throws InterruptedException {
            TestHost.await(() -> response != null);
            return response;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    static UserGroupTab openUserTab(DouwanHome home) {
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_USER);
        return (UserGroupTab) home.getLocalActivityManager().getCurrentActivity();
    }

    /** The page the tab shows: the top of its stack. */
    static Activity page(UserGroupTab tab) {
        ViewGroup content = (ViewGroup) tab.findViewById(android.R.id.content);
        View shown = ((ViewAnimator) content.getChildAt(0)).getCurrentView();
        return tab.getLocalActivityManager().getActivity((String) shown.getTag());
    }

    /** The text of the latest toast, plain or with an icon. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
    }

    static boolean back(DouwanHome home) {
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The screen the tab started for a result last (the camera, the picker or the cropper). */
    static ShadowActivity.IntentForResult started(DouwanHome home) {
        return ((ShadowActivity) Shadow.extract(home)).getNextStartedActivityForResult();
    }

    /**
     * The other app answers OK. Android hands a tab screen's result to it through the tab host
     * (ActivityGroup.dispatchActivityResult calls its onActivityResult); Robolectric keeps no target
     * for a start from a tab, so the test hands it over the same way.
     */
    static void answer(UserGroupTab tab, ShadowActivity.IntentForResult request, Intent data) {
        tab.onActivityResult(request.requestCode, Activity.RESULT_OK, data);
    }

    /** The camera writes the picture to the file the tab asked for. */
    static void shoot(DouwanHome home, UserGroupTab tab, String picture) throws Exception {
        ShadowActivity.IntentForResult camera = started(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri taken = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(picture).toPath(), new File(taken.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        answer(tab, camera, null);
    }

    /** The cropper writes the cropped picture (none when it fails) to the file the tab asked for. */
    static void crop(DouwanHome home, UserGroupTab tab, String picture) throws Exception {
        ShadowActivity.IntentForResult crop = started(home);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(480, crop.intent.getIntExtra("outputX", 0));
        if (picture != null) {
            Uri output = crop.intent.getParcelableExtra("output");
            Files.copy(new File(picture).toPath(), new File(output.getPath()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        answer(tab, crop, null);
    }

    @Test
    public void firstPageIsTheGuideThePhotoGuideOrTheProfileAndBackPopsToIt() throws Exception {
        // a new guest fills in the profile first, a user without photos adds one
        assertTrue(page(openUserTab(TestHost.login("", ""))) instanceof UserGuideActivity);
        assertTrue(page(openUserTab(TestHost.login("bob", "bob123"))) instanceof UserPhotoGuideActivity);

        DouwanHome home = TestHost.login("alice", "alice123");
        UserGroupTab tab = openUserTab(home);
        UserInfoActivity info = (UserInfoActivity) page(tab);
        info.photoGallery.performItemClick(null, 0, 0);
        assertTrue(page(tab) instanceof UserPhotoView);
        assertTrue(back(home));
        assertSame(info, page(tab));
        // the last page is left to the home, which shows the menu the profile hid, then offers to leave
        assertTrue(back(home));
        assertSame(info, page(tab));
        assertTrue(back(home));
        assertEquals(home.getString(R.string.to_back_home), toast());
    }

    @Test
    public void photoGuideTakesAPhotoCropsAndUploadsItThenShowsTheProfile() throws Exception {
        DouwanHome home = TestHost.login("bob", "bob123");
        UserGroupTab tab = openUserTab(home);
        page(tab).findViewById(R.id.btfromcamera).performClick();
        shoot(home, tab, "stubs/server/files/photo/dave1.png");
        crop(home, tab, "stubs/server/files/photo/carol1.png");

        TestHost.await(() -> page(tab) instanceof UserInfoActivity);
        UserInfoActivity info = (UserInfoActivity) page(tab);
        assertEquals(home.getString(R.string.addphotosuccess), toast());
        assertEquals(1, info.photoAdapter.getCount());
        // the image server has the photo under the path the reply gave
        String path = ((PhotoInfo) PhotoGalleryAdapter.photos.get(0)).getPhotoUrl();
        URL url = new URL(MyApplication.getInstance().getUserInfo().getImageUrlPrefix() + path);
        assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        // shown again from another tab (a screen that opens the user's own profile) the wall keeps one photo
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_MORE);
        DouwanHome.showUserTab();
        assertNotSame(info, page(tab));
        assertEquals(1, ((UserInfoActivity) page(tab)).photoAdapter.getCount());
    }

    @Test
    public void albumPictureWithoutAFilePathIsCroppedFromItsUriAndUploaded() throws Exception {
        DouwanHome home = TestHost.login("bob", "bob123");
        UserGroupTab tab = openUserTab(home);
        page(tab).findViewById(R.id.btfromlocation).performClick();
        // the provider names no file for the picture
        Uri picked = Uri.parse("content://media/external/images/media/9");
        answer(tab, started(home), new Intent().setData(picked));
        assertEquals(picked, ((ShadowActivity) Shadow.extract(home)).peekNextStartedActivityForResult().intent.getData());
        crop(home, tab, "stubs/server/files/photo/carol1.png");
        TestHost.await(() -> page(tab) instanceof UserInfoActivity);
        assertEquals(1, ((UserInfoActivity) page(tab)).photoAdapter.getCount());
    }

    @Test
    public void cameraNeedsStorage() throws Exception {
        DouwanHome home = TestHost.login("bob", "bob123");
        UserGroupTab tab = openUserTab(home);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        page(tab).findViewById(R.id.btfromcamera).performClick();
        assertEquals(home.getString(R.string.sdcardisnull), toast());
        // no camera: the last screen started is still the home
        assertEquals(DouwanHome.class.getName(), started(home).intent.getComponent().getClassName());
    }
}
