/*
 * Exercises the game home tab end to end. It covers the paged all-games list and the local My
 * games list with pull-to-refresh, a game's detail page, and the download, pause, resume, install
 * and uninstall cycle driven by one start button. It also covers starting a matched routine game
 * and the arena: its countdown, ranks, prize winners, bombs and restores, profile links and coin
 * checks. Each test logs in a seeded user through TestHost, opens the tab with GameTabs.open,
 * drives views directly and waits for asynchronous results with TestHost.await. An empty package
 * file in the app's external games directory marks a game as downloaded, and GameTabs.installed or
 * removed reports a package change to the app.
 */
package com.evteza.douwanView.gameModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.data.model.game.DownloadState;
import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.common.MyListView;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GameHomeViewTest {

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
    public void allGamesArePagedMyGamesFollowAndBothRefresh() throws Exception {
        // The all-games list is already loaded when GameTabs.open returns, so its rows are read
        // without waiting.
        GameHomeView view = GameTabs.open(TestHost.login("alice", "alice123"));
        MyListView list = view.gameListView;
        // the pull-down header, the first 20 games and the "more" row
        assertEquals(22, list.getCount());
        assertEquals("The Cube", rowText(list, 1, R.id.tvGameName));
        // Tapping the footer fetches the next page; the count stays 22 because row 21 is now a
        // game, Rope Swing, so that page adds one game and drops the more row.
        list.getAdapter().getView(21, null, list).findViewById(R.id.footerMore).performClick();
        assertEquals(22, list.getCount());
        assertEquals("Rope Swing", rowText(list, 21, R.id.tvGameName));
        // its package is not out yet
        list.performItemClick(null, 21, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        view.findViewById(R.id.btnStartRoutine).performClick();
        // Starting a game whose package is not out yet shows the load-fail dialog instead of a
        // download.
        GameTabs.click(GameTabs.awaitDialog(view.getString(R.string.str_game_load_fail_no_game)), R.id.btOk);
        // btnGameList leaves the detail page for the all-games list.
        view.findViewById(R.id.btnGameList).performClick();
        TestHost.await(() -> view.gameListLayout.getVisibility() == View.VISIBLE);

        pull(list);
        // The header row is visible while a refresh runs, so waiting for it to hide waits for the
        // reload to end.
        TestHost.await(() -> !refreshing(list));
        assertEquals(22, list.getCount());

        // my games: none yet; a game downloaded meanwhile shows after a pull
        view.findViewById(R.id.btnGameListMy).performClick();
        TestHost.await(() -> view.myGameListLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvEmptyGameListMy).getVisibility());
        // An empty 203.apk in the games directory is enough for the app to count Speed Racer as
        // downloaded.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir("games"), "203.apk").createNewFile();
        pull(view.myGameListView);
        // Two rows means the header plus Speed Racer.
        TestHost.await(() -> !refreshing(view.myGameListView) && view.myGameListView.getCount() == 2);
        assertEquals("Speed Racer", rowText(view.myGameListView, 1, R.id.tvGameName));
        // No dialog opened by the pulls is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailFromEitherListAndBack() throws Exception {
        // Star Puzzle was downloaded before
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir("games"), "202.apk").createNewFile();
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.gameListView.performItemClick(null, 2, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        assertEquals("Star Puzzle", text(view, R.id.tvGameNameRoutine));
        assertEquals("830 downloads", text(view, R.id.tvLoadCountRoutine));
        // Because 202.apk exists, the button shows the downloaded state and the delete link is
        // visible.
        assertEquals(home.getString(R.string.str_game_status_finish), text(view, R.id.btnStartRoutine));
        assertEquals("Star Puzzle cap", text(view, R.id.tvRoutineBonusName));
        ViewGroup shots = (ViewGroup) view.findViewById(R.id.layoutRoutineScreenShotList);
        // The two screenshots are laid out inside the list's first child.
        assertEquals(2, ((ViewGroup) shots.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutLookRank).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvDeleteGameRoutine).getVisibility());
        // Back from the detail page returns to whichever list opened it, checked here for both
        // lists.
        GameTabs.back(home);
        TestHost.await(() -> view.gameListLayout.getVisibility() == View.VISIBLE);

        view.findViewById(R.id.btnGameListMy).performClick();
        TestHost.await(() -> view.myGameListView.getCount() == 2);
        view.myGameListView.performItemClick(null, 1, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        assertEquals("Star Puzzle", text(view, R.id.tvGameNameRoutine));
        GameTabs.back(home);
        TestHost.await(() -> view.myGameListLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void downloadPauseResumeInstallAndDelete() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.gameListView.performItemClick(null, 2, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        TextView start = (TextView) view.findViewById(R.id.btnStartRoutine);
        // Records every text the start button takes, so the progress percentages shown during the
        // download can be checked after it ends.
        List<String> shown = new ArrayList<>();
        start.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // The first tap starts the download and the second, right after, pauses it, so the state
        // is already Pause before the label catches up.
        start.performClick();
        start.performClick();
        assertEquals(DownloadState.GameDown_Type_Pause, view.routineGame.getDownType());
        TestHost.await(() -> start.getText().toString().equals(home.getString(R.string.str_game_status_pause)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvDeleteGameRoutine).getVisibility());
        // A third tap resumes, and the download then runs to the finished state.
        start.performClick();
        TestHost.await(() -> start.getText().toString().equals(home.getString(R.string.str_game_status_finish)));
        // At least one label such as 35% must have been shown; if none matched, the failure
        // message lists every label.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("\\d+%")));
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("games"), "202.apk");
        // The resumed download leaves a complete 202.apk with the asserted byte count.
        assertEquals(41103, apk.length());

        // Tapping a finished download hands the file to the system installer instead of starting
        // the game.
        start.performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        GameTabs.installed(GameTabs.STAR_PUZZLE);
        // The button switches to start only after the package is reported installed.
        TestHost.await(() -> start.getText().toString().equals(home.getString(R.string.str_game_status_start)));

        // Deleting asks first, then launches the system uninstaller for the package and removes
        // the local file; the label resets once removal is reported.
        view.findViewById(R.id.tvDeleteGameRoutine).performClick();
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.str_game_delete_question)), R.id.btYes);
        Intent uninstaller = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstaller.getAction());
        assertEquals("package:" + GameTabs.STAR_PUZZLE, uninstaller.getDataString());
        assertFalse(apk.exists());
        GameTabs.removed(GameTabs.STAR_PUZZLE);
        TestHost.await(() -> start.getText().toString().equals(home.getString(R.string.str_game_status_never)));
        assertEquals(View.GONE, view.findViewById(R.id.tvDeleteGameRoutine).getVisibility());
    }

    @Test
    public void routineMatchJoinsTheQueueAndStartsTheGame() throws Exception {
        GameTabs.installed(GameTabs.STAR_PUZZLE);
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.gameListView.performItemClick(null, 2, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.str_game_status_start), text(view, R.id.btnStartRoutine));
        GameTabs.forgetStarted(view);
        // Two taps in a row: the first joins the match queue and starts the game, and the second
        // comes while joining.
        view.findViewById(R.id.btnStartRoutine).performClick();
        view.findViewById(R.id.btnStartRoutine).performClick();

        // This takes the oldest recorded start, and the assertNull below shows the second tap
        // added none.
        ShadowActivity.IntentForResult game = shadowOf(view).getNextStartedActivityForResult();
        // 2001 is also the request code the score tests pass back to onActivityResult when a game
        // ends.
        assertEquals(2001, game.requestCode);
        assertEquals(GameTabs.STAR_PUZZLE, game.intent.getComponent().getPackageName());
        assertEquals("Match", game.intent.getStringExtra("mode"));
        assertEquals("202", game.intent.getStringExtra("gameId"));
        // a new task would cancel the result at once
        assertEquals(0, game.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // the second tap while joining starts nothing
        assertNull(shadowOf(view).getNextStartedActivityForResult());
        // The group's static fields record the running game: 202 is Star Puzzle's id, as in the
        // gameId extra, and type 0 goes with this routine start.
        assertEquals(202, GameModuleActivityGroup.currentGameId);
        assertEquals(0, GameModuleActivityGroup.currentGameType);
    }

    @Test
    public void arenaShowsCountdownRankPrizesAndWinners() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        // Either of two minute values is accepted, so the countdown may tick while the test waits.
        TestHost.await(() -> text(view, R.id.tvLordTimeDown).matches("1天    02:0[23]:\\d\\d"));
        assertEquals("Star Puzzle", text(view, R.id.tvGameNameLord));
        assertEquals("1st prize: Tablet", text(view, R.id.tvLordBonusName01));
        assertEquals("3rd prize: 100 coins", text(view, R.id.tvLordBonusName03));
        // rankAdapter and bonusAdapter are read as view groups, so their rows are child views
        // starting at index 0, with no header.
        ViewGroup rank = view.rankAdapter;
        assertEquals(2, rank.getChildCount());
        assertEquals("Bob", cell(rank, 0, R.id.tvUserName));
        assertEquals("4100 points", cell(rank, 0, R.id.tvUserScore));
        ViewGroup bonus = view.bonusAdapter;
        assertEquals("Carol", cell(bonus, 0, R.id.tvUserName));
        assertEquals("Tablet", cell(bonus, 0, R.id.tvBonusName));

        // a winner's profile
        bonus.getChildAt(0).performClick();
        TestHost.await(() -> GameTabs.top(home) instanceof FriendInfoView);
        assertEquals("10003", GameTabs.top(home).getIntent().getStringExtra("douwanNo"));
        // Opened from the winners list, the profile carries source flag 8.
        assertEquals(8, GameTabs.top(home).getIntent().getIntExtra("source_flag", 0));
    }

    @Test
    public void noArenaRunning() throws Exception {
        // Changes the server's seed through reflection before login, so the app's arena request
        // finds no running arena.
        Properties seed = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "state"), "seed");
        seed.setProperty("game.lord.seconds", "0");
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        GameTabs.awaitDialog(home.getString(R.string.str_lord_data_empty));
        // With no arena, the tab stays on the game list and the arena layout is not shown.
        assertEquals(View.VISIBLE, view.gameListLayout.getVisibility());
        assertEquals(View.GONE, view.lordLayout.getVisibility());
    }

    @Test
    public void bombAndRestoreAPlayerOnTheArena() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        // Two child rows means the arena ranking has loaded.
        TestHost.await(() -> view.rankAdapter.getChildCount() == 2);

        view.rankAdapter.getChildAt(0).performClick();
        // In the action dialog, btFirst, btSecond and btThird are bomb, restore and profile, as
        // these tests use them.
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btFirst);
        GameTabs.click(GameTabs.awaitDialog("Throw a bomb at this player?"), R.id.btYes);
        // the bomb's frames play, then the server's result
        TestHost.await(() -> view.toolEffectDialog != null && view.toolEffectDialog.dialog.isShowing());
        // Bob drops 600 from 4100 to 3500, below Carol, so the rows swap and his score is drawn in
        // red.
        GameTabs.click(GameTabs.awaitDialog("Bob lost 600 points and now has 3500 points"), R.id.btOk);
        TestHost.await(() -> "Carol".equals(cell(view.rankAdapter, 0, R.id.tvUserName)));
        TextView bobScore = (TextView) view.rankAdapter.getChildAt(1).findViewById(R.id.tvUserScore);
        assertEquals("3500 points", bobScore.getText().toString());
        assertEquals(home.getResources().getColor(R.color.colorRedGame), bobScore.getCurrentTextColor());
        assertTrue(text(view, R.id.tvToolRoll).contains("\"Alice\" used on \"Bob\" the item \"Bomb\""));

        // Carol lost nothing, so she has nothing to restore
        view.rankAdapter.getChildAt(0).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Carol"), R.id.btSecond);
        GameTabs.click(GameTabs.awaitDialog("Carol cannot be restored: no restores left"), R.id.btOk);

        view.rankAdapter.getChildAt(1).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btSecond);
        // Restoring Bob returns the 600 he lost, back to 4100, which puts him first again.
        GameTabs.click(GameTabs.awaitDialog("Restore this player's score?"), R.id.btYes);
        GameTabs.click(GameTabs.awaitDialog("Bob won back 600 points and now has 4100 points"), R.id.btOk);
        TestHost.await(() -> "Bob".equals(cell(view.rankAdapter, 0, R.id.tvUserName)));

        // and Bob's profile
        view.rankAdapter.getChildAt(0).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btThird);
        TestHost.await(() -> GameTabs.top(home) instanceof FriendInfoView);
        assertEquals("10002", GameTabs.top(home).getIntent().getStringExtra("douwanNo"));
    }

    @Test
    public void bobOnTheArenaHimselfAndShortOfCoins() throws Exception {
        GameTabs.installed(GameTabs.STAR_PUZZLE);
        // Bob is himself first on the arena board, so both item actions target his own row.
        DouwanHome home = TestHost.login("bob", "bob123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        TestHost.await(() -> view.rankAdapter.getChildCount() == 2);
        GameTabs.forgetStarted(view);

        view.rankAdapter.getChildAt(0).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btFirst);
        GameTabs.click(GameTabs.awaitDialog("Throw a bomb at this player?"), R.id.btYes);
        // The bomb confirmation still appears; the refusal comes after it.
        GameTabs.click(GameTabs.awaitDialog("You cannot throw a bomb at yourself"), R.id.btOk);
        view.rankAdapter.getChildAt(0).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btSecond);
        GameTabs.click(GameTabs.awaitDialog("Restore your own score?"), R.id.btYes);
        // Bob has not been bombed, so restoring his own score finds nothing.
        GameTabs.click(GameTabs.awaitDialog("Bob has no lost points to restore"), R.id.btOk);

        // 40 coins pass the app's threshold (20) but not the arena's fee (50)
        view.findViewById(R.id.btnStartLord).performClick();
        // Starting the arena asks for confirmation first, and the coins are checked only after it.
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.lord_prompt_message)), R.id.btYes);
        Dialog recharge = GameTabs.awaitDialog("Entering the arena costs 50 coins, you have 40. Top up now?");
        // No game is started while the recharge offer is open.
        assertNull(shadowOf(view).getNextStartedActivityForResult());
        GameTabs.click(recharge, R.id.btYes);
        // Accepting opens the payment screen with source flag 8, and going back removes it from
        // the group.
        TestHost.await(() -> GameTabs.top(home) instanceof PayMainActivity);
        assertEquals(8, GameTabs.top(home).getIntent().getIntExtra("source_flag", 0));
        GameTabs.back(home);
        assertFalse(GameTabs.group(home).hasActivity("paymain"));

        // his own row opens his own profile tab
        view.rankAdapter.getChildAt(0).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btThird);
        // The profile action on his own row switches the home to the user tab.
        assertEquals(BottomMenuView.TAB_USER, home.getTabHost().getCurrentTabTag());
    }

    @Test
    public void carolMustCompleteHerProfileAndTopUp() throws Exception {
        GameTabs.installed(GameTabs.STAR_PUZZLE);
        DouwanHome home = TestHost.login("carol", "carol123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        TestHost.await(() -> view.rankAdapter.getChildCount() == 2);

        // no coins: the recharge offer comes before any request
        view.findViewById(R.id.btnStartLord).performClick();
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.lord_prompt_message)), R.id.btYes);
        GameTabs.click(GameTabs.awaitDialog("You need at least 20 coins to enter the arena. Top up now?"), R.id.btNo);

        view.rankAdapter.getChildAt(0).performClick();
        GameTabs.click(GameTabs.awaitDialog("Choose an action for Bob"), R.id.btFirst);
        GameTabs.click(GameTabs.awaitDialog("Throw a bomb at this player?"), R.id.btYes);
        // Her profile is incomplete, so a bomb first asks her to finish it, and accepting moves to
        // the user tab.
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.str_not_finish_info)), R.id.btYes);
        assertEquals(BottomMenuView.TAB_USER, home.getTabHost().getCurrentTabTag());
    }

    @Test
    public void myGamesFollowTheManagersBroadcasts() throws Exception {
        // Speed Racer was downloaded before
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir("games"), "203.apk").createNewFile();
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnGameListMy).performClick();
        // Header plus the already downloaded Speed Racer.
        TestHost.await(() -> view.myGameListView.getCount() == 2);

        // Star Puzzle's download starts on its page; My games is open when it finishes
        view.findViewById(R.id.btnGameList).performClick();
        view.gameListView.performItemClick(null, 2, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        view.findViewById(R.id.btnStartRoutine).performClick();
        view.findViewById(R.id.btnGameListMy).performClick();
        // The new row appears without a pull, so My games picks up the finished download from the
        // manager's broadcast.
        TestHost.await(() -> view.myGameListView.getCount() == 3);
        assertEquals("Star Puzzle", rowText(view.myGameListView, 1, R.id.tvGameName));

        // deleted on its page: back in My games it is gone
        view.myGameListView.performItemClick(null, 1, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        view.findViewById(R.id.tvDeleteGameRoutine).performClick();
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.str_game_delete_question)), R.id.btYes);
        shadowOf(Looper.getMainLooper()).idle(); // the manager's broadcast comes while the page is open
        GameTabs.back(home);
        // Back on My games, the removal seen while the detail page was open has dropped Star
        // Puzzle, leaving the header and Speed Racer.
        TestHost.await(() -> view.myGameListView.getCount() == 2);
    }

    private static String text(GameHomeView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String rowText(MyListView list, int position, int id) {
        // Builds a fresh row from the adapter with no recycled view, so any position can be read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String cell(ViewGroup rows, int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    private static boolean refreshing(MyListView list) {
        // Row 0 is the pull-down header, which is visible while a refresh runs.
        return list.getAdapter().getView(0, null, list).getVisibility() == View.VISIBLE;
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(MyListView list) {
        // All three events share one timestamp; the list reads the 190-pixel drag from y 10 to y
        // 200 as a pull.
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
    }
}
