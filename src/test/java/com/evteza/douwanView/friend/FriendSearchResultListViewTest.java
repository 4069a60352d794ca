/*
 * Robolectric tests for the friend search form, opened from the find cell of the friends tab:
 * search by details (nickname, sex, province, city) with paging and an empty result, and search by
 * number with a not-found dialog, a profile and the signed-in user's own number. openSearch stores
 * the form dialog in form, and field looks up its views there; touch sends a press and release,
 * which is how the province and city fields react; pick chooses a picker entry by its text.
 */
package com.evteza.douwanView.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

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
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FriendSearchResultListViewTest {

    private AppServer server;
    /**
     * Set by openSearch; later lookups through field read views from this dialog.
     */
    private Dialog form;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Opens the find menu cell and the search form on its root screen. */
    private FriendSearchResultListView openSearch(DouwanHome home) throws InterruptedException {
        FriendMianView main = FriendMianViewTest.openFriendsTab(home);
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        FriendFindGroupTab group = (FriendFindGroupTab) main.getCurrentActivity();
        FriendSearchResultListView view = (FriendSearchResultListView) group.getLocalActivityManager()
                .getActivity("frient_search");
        view.findViewById(R.id.btToSearch).performClick();
        form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        return view;
    }

    private View field(int id) {
        return form.getWindow().findViewById(id);
    }

    private static void touch(View field) {
        // A down then an up at (0,0): the province and city fields react to touch rather than to
        // click.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void pick(AlertDialog picker, String item) {
        ListView items = picker.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are compared as strings; if no entry matches, the test fails with an
            // AssertionError.
            if (item.equals(items.getItemAtPosition(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void searchByDetailsPagesTheResultsAndRefusesLongNicknameAndCityFirst() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        FriendSearchResultListView view = openSearch(home);

        // Touching the city before any province gives a priv_isnull toast, and the province picker
        // stays closed.
        touch(field(R.id.etcity));
        assertEquals(view.getString(R.string.priv_isnull), ShadowToast.getTextOfLatestToast());
        assertFalse(view.privDialog.isShowing());
        ((EditText) field(R.id.etNickname)).setText("Fan number one");
        field(R.id.btToFindByCdt).performClick();
        assertEquals(view.getString(R.string.nick_name_iserror), ShadowToast.getTextOfLatestToast());

        // men called fan in Shanghai, Pudong
        ((EditText) field(R.id.etNickname)).setText("fan");
        touch(field(R.id.etpriv));
        assertTrue(view.privDialog.isShowing());
        pick(view.privDialog, "Shanghai");
        touch(field(R.id.etcity));
        pick(view.cityDialog, "Pudong");
        assertEquals("Pudong", ((EditText) field(R.id.etcity)).getText().toString());
        field(R.id.btToFindByCdt).performClick();
        // A valid search closes the form; 21 rows is a page of 20 plus the footer, and after
        // paging, 22 rows with no footer.
        assertFalse(form.isShowing());
        TestHost.await(() -> view.resultListView.getCount() == 21);
        assertEquals("Fan 01", FriendListViewTest.name(view.resultListView, 0));
        view.footer.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> view.resultListView.getCount() == 22);
        assertEquals(0, view.resultListView.getFooterViewsCount());

        // women anywhere in Guangdong: another province clears the city
        view.findViewById(R.id.btToSearch).performClick();
        ((EditText) field(R.id.etNickname)).setText("");
        // Tapping the sex icon switches the search to women.
        field(R.id.ivSex).performClick();
        touch(field(R.id.etpriv));
        pick(view.privDialog, "Guangdong");
        field(R.id.btToFindByCdt).performClick();
        // Only Carol matches, so no footer is added.
        TestHost.await(() -> view.resultListView.getCount() == 1);
        assertEquals("Carol", FriendListViewTest.name(view.resultListView, 0));

        // nobody: the empty text
        view.findViewById(R.id.btToSearch).performClick();
        ((EditText) field(R.id.etNickname)).setText("nobody");
        field(R.id.btToFindByCdt).performClick();
        // With no match, the empty text shows and the list has no rows.
        TestHost.await(() -> view.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, view.resultListView.getCount());
    }

    @Test
    public void searchByNumberShowsTheOneUserWhoseRowOpensTheProfile() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        FriendSearchResultListView view = openSearch(home);

        field(R.id.btToFindByName).performClick();
        // An empty number gives a douwan_no_isnull toast instead of a request.
        assertEquals(view.getString(R.string.douwan_no_isnull), ShadowToast.getTextOfLatestToast());

        ((EditText) field(R.id.etDouwanNo)).setText("99999");
        field(R.id.btToFindByName).performClick();
        // An unknown number shows the server's message in a dialog, and No dismisses it.
        TestHost.await(() -> "There is no user 99999".equals(FriendListViewTest.dialogText()));
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btNo).performClick();

        view.findViewById(R.id.btToSearch).performClick();
        ((EditText) field(R.id.etDouwanNo)).setText("10002");
        field(R.id.btToFindByName).performClick();
        TestHost.await(() -> view.resultListView.getCount() == 1);
        assertEquals("Bob", FriendListViewTest.name(view.resultListView, 0));

        view.resultListView.performItemClick(null, 0, 0);
        // The profile opens in the view's parentGroup, like profiles opened from the friend list.
        FriendInfoView info = (FriendInfoView) view.parentGroup.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> info.userInfo != null);
        assertEquals("Bob", info.nicknameView.getText().toString());
        // the profile takes the menu key: the group reports it handled
        assertTrue(view.findGroupTab.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // Back pops the profile so the form can be opened again from the result screen.
        FriendListViewTest.back(home);

        // my own number opens my tab
        view.findViewById(R.id.btToSearch).performClick();
        ((EditText) field(R.id.etDouwanNo)).setText("10001");
        field(R.id.btToFindByName).performClick();
        TestHost.await(() -> "Alice".equals(FriendListViewTest.name(view.resultListView, 0)));
        view.resultListView.performItemClick(null, 0, 0);
        // Tapping the signed-in user's own row switches the home screen to the user tab instead of
        // opening a profile.
        assertEquals(BottomMenuView.TAB_USER, home.getTabHost().getCurrentTabTag());
    }
}
