/*
 * Checks the dream tab's score ranking as carol sees it against the test server: her rank and
 * score lines, the rows the list draws, and where a tap on a row leads. Each test starts a fresh
 * server in setUp and stops it in tearDown. DreamTabs logs in, opens the tab and waits for each
 * pushed screen to come on top, so every read here follows a finished reply.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DreamScoreRankViewTest {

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
     * Reads the dream name from a row the list has already laid out; getChildAt counts only drawn
     * rows, so row must be below getChildCount, which the wait for two children ensures.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvDreamName)).getText().toString();
    }

    @Test
    public void rankingShowsMyRankAndScoreAndARowOpensThatPlayer() throws Exception {
        DreamGroupTab group = DreamTabs.open("carol", "carol123");
        DreamTabs.top(group).findViewById(R.id.bt_dream_top).performClick();
        DreamScoreRankView rank = DreamTabs.awaitTop(group, DreamGroupTab.rankScoreListTag);
        ListView list = (ListView) rank.findViewById(R.id.listView);
        // Both seeded players must be drawn before any row is read; with carol at 150 behind bob
        // at 300 she is second, hence rank "2" and score "150" below.
        TestHost.await(() -> list.getChildCount() == 2);

        // the seed's points: bob 300, carol 150
        assertEquals(String.format(rank.getString(R.string.my_score_rank_num), "2"), rank.rankNumText.getText().toString());
        assertEquals(String.format(rank.getString(R.string.my_score_count), "150"), rank.scoreCountText.getText().toString());
        assertEquals("Bob", name(list, 0));
        // The rank column counts from one, so the second row reads "2".
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tvDreamNum)).getText().toString());
        assertEquals(View.GONE, rank.emptyText.getVisibility());
        // one page: no "more" footer
        assertEquals(0, list.getFooterViewsCount());

        // another player's row opens the profile in the dream tab
        list.performItemClick(list.getChildAt(0), 0, 0);
        FriendInfoView bob = DreamTabs.awaitTop(group, DreamGroupTab.dreamerInfoTag);
        assertEquals("10002", bob.getIntent().getStringExtra("douwanNo"));
        assertEquals(3, bob.getIntent().getIntExtra("source_flag", -1));
        // Back pops the profile so the ranking is on top again before the second tap.
        DreamTabs.back(group);

        // my own row opens my user tab
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The tab switch happens on DouwanHome, the dream group's parent, so the check reads the
        // parent's tab host rather than the group's own stack.
        Activity home = group.getParent();
        assertEquals(BottomMenuView.TAB_USER, ((com.evteza.douwanView.DouwanHome) home).getTabHost().getCurrentTabTag());
    }
}
