/*
 * Drives the ranking board, opened from a game page and from the arena, through the logged-in app.
 * TestHost logs in against the AppServer started in setUp, and GameTabs opens the tab, finds the
 * top activity, waits on and clicks dialogs, and goes back. The first test reads a weekly game
 * board's rows and the text shown for a player with no uploaded score, then walks back through
 * profile, board, game page and list. The second covers the one-time item tip, a bomb that
 * reorders the board, a refused restore, and a reopened board that shows no tip.
 */
package com.evteza.douwanView.gameModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.friend.FriendGroupTab;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GameHomeMoreArenaRankViewTest {

    /**
     * Created in setUp for each test and handed back to TestHost on teardown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() throws Exception {
        GameTabs.reset();
        TestHost.tearDown(server);
    }

    @Test
    public void aGamesRankBoardOpensPlayersAndGoesBack() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        // Position 0 is the pull-down header, so position 2 is the second game, Star Puzzle.
        view.gameListView.performItemClick(null, 2, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        view.findViewById(R.id.btnLookRankRoutine).performClick();
        GameHomeMoreArenaRankView board = (GameHomeMoreArenaRankView) GameTabs.top(home);
        ListView rows = board.rankList;
        // the pull-down header and two players
        TestHost.await(() -> rows.getCount() == 3);
        assertEquals("Star Puzzle weekly ranking", text(board, R.id.tvRankName));
        assertEquals("1", row(rows, 1, R.id.tvUserNum));
        assertEquals("Bob", row(rows, 1, R.id.tvUserName));
        assertEquals("3200 points", row(rows, 1, R.id.tvUserScore));
        assertEquals("Carol", row(rows, 2, R.id.tvUserName));
        // Alice has no score on this board, so her own rank line shows the never-uploaded text;
        // the item scroller stays hidden until an item is used.
        assertEquals(board.getString(R.string.str_you_never_upload_score), text(board, R.id.tvMyRankNum));
        assertEquals(View.GONE, board.findViewById(R.id.layoutPropScroll).getVisibility());

        rows.performItemClick(null, 1, 0);
        TestHost.await(() -> GameTabs.top(home) instanceof FriendInfoView);
        // Row 1 is Bob, so his profile opens with his number; this board passes 7 as the source
        // flag, where the arena's winner list passes 8.
        assertEquals("10002", GameTabs.top(home).getIntent().getStringExtra("douwanNo"));
        assertEquals(7, GameTabs.top(home).getIntent().getIntExtra("source_flag", 0));

        // back to the board, to the game, to the list
        GameTabs.back(home);
        // Each back pops one level: first the profile, then the board, which leaves the game page
        // visible.
        assertFalse(GameTabs.group(home).hasActivity(FriendGroupTab.infoTag));
        GameTabs.back(home);
        assertFalse(GameTabs.group(home).hasActivity(GameModuleActivityGroup.RANK_VIEW_ID));
        assertEquals(View.VISIBLE, view.routineLayout.getVisibility());
        GameTabs.back(home);
        TestHost.await(() -> view.gameListLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void arenaBoardTipBombAndRecords() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        TestHost.await(() -> view.lordGameDetail != null);
        view.findViewById(R.id.btnMoreLord).performClick();
        GameHomeMoreArenaRankView board = (GameHomeMoreArenaRankView) GameTabs.top(home);
        ListView rows = board.rankList;

        // the tools are explained once, until "don't show again" is ticked
        android.app.Dialog tip = GameTabs.awaitDialog(home.getString(R.string.str_prop_info));
        ((CheckBox) tip.findViewById(R.id.cbNeverTip)).setChecked(true);
        GameTabs.click(tip, R.id.btOk);
        // Ticking the box before OK stores the flag as "0"; the reopened board at the end relies
        // on this to skip the tip.
        assertEquals("0", new LocalStore(home).getPropTipFlag());
        assertEquals("Arena ranking", text(board, R.id.tvRankName));
        assertEquals("4100 points", row(rows, 1, R.id.tvUserScore));

        rows.performItemClick(null, 1, 0);
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btFirst);
        GameTabs.click(GameTabs.awaitDialog("Throw a bomb at this player?"), R.id.btYes);
        // The bomb's animation dialog has to show before the server's result dialog appears.
        TestHost.await(() -> board.toolEffectDialog != null && board.toolEffectDialog.dialog.isShowing());
        GameTabs.click(GameTabs.awaitDialog("Bob lost 600 points and now has 3500 points"), R.id.btOk);
        // Bob falls from 4100 to 3500, below Carol, so the two rows swap, and the item scroller
        // now shows and names the hit.
        TestHost.await(() -> "Carol".equals(row(rows, 1, R.id.tvUserName)));
        assertEquals("3500 points", row(rows, 2, R.id.tvUserScore));
        assertEquals(View.VISIBLE, board.findViewById(R.id.layoutPropScroll).getVisibility());
        assertTrue(text(board, R.id.tvToolRoll).contains("\"Bob\" lost 600 points"));

        rows.performItemClick(null, 1, 0);
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Carol"), R.id.btSecond);
        // Carol has lost nothing, so restoring her is refused; this dialog is left open.
        GameTabs.awaitDialog("Carol cannot be restored: no restores left");

        // a new board does not explain again
        GameTabs.back(home);
        view.findViewById(R.id.btnMoreLord).performClick();
        GameHomeMoreArenaRankView again = (GameHomeMoreArenaRankView) GameTabs.top(home);
        TestHost.await(() -> again.rankList.getCount() == 3);
        // Waiting for three rows lets the new board finish loading, so any tip it showed would
        // already be the current dialog.
        assertNotEquals(home.getString(R.string.str_prop_info), GameTabs.dialogText());
    }

    private static String text(GameHomeMoreArenaRankView board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private static String row(ListView rows, int position, int id) {
        // Builds a fresh row from the adapter with no recycled view, so any position can be read
        // whether or not it is laid out.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }
}
