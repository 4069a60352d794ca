/*
 * Checks bob's own dream tree page: its value and signature, the list of who watered it, paged
 * twenty at a time, and a row opening the waterer's profile. Bob's tree has the seed's 22
 * waterings, so the list takes a first page of 20 and a second of 2.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DreamTreeInfoViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /**
     * Reads a TextView inside any view, whether a detached list row or the window's whole decor
     * view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myTreeListsWhoWateredItTwentyToAPage() throws Exception {
        DreamGroupTab group = DreamTabs.open("bob", "bob123");
        // Bob's tree list must show its two rows before the tree image is tapped.
        DreamTreeMainView trees = DreamTreeMainViewTest.openTrees(group, 2);
        trees.findViewById(R.id.myDreamImage).performClick();
        DreamTreeInfoView tree = DreamTabs.awaitTop(group, DreamGroupTab.dreamChildListTag);
        // The adapter only exists once the first page of waterings has been handled, so the rows
        // read below are loaded.
        TestHost.await(() -> tree.listAdapter != null);
        // The summary views sit outside the list, so they are looked up through the decor view.
        assertEquals("23", text(tree.getWindow().getDecorView(), R.id.tvDreamValue));
        assertEquals("To race across every continent", text(tree.getWindow().getDecorView(), R.id.tvSignature));

        // the header switches from the summary to the list: newest first, a message where one was left
        tree.findViewById(R.id.lView).performClick();
        assertEquals(View.VISIBLE, tree.dreamList.getVisibility());
        // 22 waterings at 20 per page: the first page holds 20, and a more footer is added.
        assertEquals(20, tree.listAdapter.getCount());
        View newest = tree.listAdapter.getView(0, null, tree.dreamList);
        assertEquals(String.format(tree.getString(R.string.other_help_watering_tree), "Carol"), text(newest, R.id.tvMsgName));
        assertEquals("Go for it, number 22", text(newest, R.id.tvDreamMsg));
        // The second-newest watering carries no message, so its message view is hidden rather than
        // left blank.
        assertEquals(View.GONE, tree.listAdapter.getView(1, null, tree.dreamList).findViewById(R.id.tvDreamMsg).getVisibility());

        // "more" loads the last two
        assertEquals(1, tree.dreamList.getFooterViewsCount());
        tree.footerView.findViewById(R.id.footerMore).performClick();
        // 20 + 2 = 22 rows; the last one is the oldest, watering number 1.
        TestHost.await(() -> tree.listAdapter.getCount() == 22);
        assertEquals("Go for it, number 1", text(tree.listAdapter.getView(21, null, tree.dreamList), R.id.tvDreamMsg));
        // With all 22 loaded the footer is removed, so no further page can be asked for.
        assertEquals(0, tree.dreamList.getFooterViewsCount());

        // a row opens the waterer's profile in the dream tab
        tree.dreamList.performItemClick(newest, 0, 0);
        FriendInfoView carol = DreamTabs.awaitTop(group, DreamGroupTab.wateringTreeToInfoTag);
        // 10003 is carol's douwan number in the seed.
        assertEquals("10003", carol.getIntent().getStringExtra("douwanNo"));
    }
}
