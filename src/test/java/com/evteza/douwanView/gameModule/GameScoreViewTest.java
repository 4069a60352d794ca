/*
 * Checks what happens after a game returns its result. gameEnds feeds a score and an order id into
 * GameHomeView.onActivityResult, which opens GameScoreView on top of the group. A routine result
 * waits for the player to upload it, is refused when the same order id comes again, and offers
 * retry or cancel when the network fails. An arena result needs a paid entry, is uploaded without
 * a tap and then leads the arena list; a second result without a new entry is refused.
 */
package com.evteza.douwanView.gameModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.network.RequestManager;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GameScoreViewTest {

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
    public void routineResultIsUploadedOnce() throws Exception {
        GameTabs.installed(GameTabs.STAR_PUZZLE);
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.gameListView.performItemClick(null, 2, 0);
        TestHost.await(() -> view.routineLayout.getVisibility() == View.VISIBLE);
        view.findViewById(R.id.btnStartRoutine).performClick();
        // The queue request has no reply to wait on, so the test waits for the transport to drain
        // before ending the game.
        awaitQueueSent();

        GameScoreView score = gameEnds(home, view, 4200, 7001);
        assertEquals("Star Puzzle", text(score, R.id.tvScoreGameName));
        assertEquals("Your score: 4200", text(score, R.id.tvScore));
        assertEquals(home.getString(R.string.str_score_decide), text(score, R.id.tvScoreState));
        assertEquals(View.VISIBLE, score.findViewById(R.id.btnRight).getVisibility());
        // btnLeft uploads the result; once the rank text arrives it is hidden, and btnMid then
        // closes the score screen.
        score.findViewById(R.id.btnLeft).performClick();
        TestHost.await(() -> text(score, R.id.tvScoreState)
                .equals("You scored 4200 points and rank 1 of 3 on Star Puzzle weekly ranking"));
        assertEquals(View.GONE, score.findViewById(R.id.btnLeft).getVisibility());
        score.findViewById(R.id.btnMid).performClick();
        assertFalse(GameTabs.group(home).hasActivity(GameModuleActivityGroup.GAME_SCORE_ID));

        // the same result once more is refused, and the score can be uploaded again
        GameScoreView replay = gameEnds(home, view, 4200, 7001);
        replay.findViewById(R.id.btnLeft).performClick();
        GameTabs.click(GameTabs.awaitDialog("This result has already been uploaded"), R.id.btOk);
        assertEquals(home.getString(R.string.str_score_decide), text(replay, R.id.tvScoreState));

        // without a network: retry or cancel
        String url = System.getProperty("douwan.server");
        // Points the server property at an address where nothing answers, so the upload fails; No
        // on the error dialog cancels and leaves the screen ready to upload.
        System.setProperty("douwan.server", "http://127.0.0.1:9/app/main");
        replay.findViewById(R.id.btnLeft).performClick();
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.str_net_error)), R.id.btNo);
        System.setProperty("douwan.server", url);
        assertEquals(home.getString(R.string.str_score_decide), text(replay, R.id.tvScoreState));
    }

    @Test
    public void arenaEntryIsPaidAndItsResultUploadedAtOnce() throws Exception {
        GameTabs.installed(GameTabs.STAR_PUZZLE);
        DouwanHome home = TestHost.login("alice", "alice123");
        GameHomeView view = GameTabs.open(home);
        view.findViewById(R.id.btnLord).performClick();
        TestHost.await(() -> view.rankAdapter.getChildCount() == 2);
        GameTabs.forgetStarted(view);
        view.findViewById(R.id.btnStartLord).performClick();
        GameTabs.click(GameTabs.awaitDialog(home.getString(R.string.lord_prompt_message)), R.id.btYes);
        // The arena start needs confirmation and the entry before the game launches, so the launch
        // is awaited, not checked at once.
        TestHost.await(() -> shadowOf(view).peekNextStartedActivityForResult() != null);
        Intent game = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(GameTabs.STAR_PUZZLE, game.getComponent().getPackageName());

        GameScoreView score = gameEnds(home, view, 5000, 8001);
        // Arena results upload without a tap, so the state text changes on its own.
        TestHost.await(() -> text(score, R.id.tvScoreState)
                .equals("You scored 5000 points and rank 1 of 3 on the arena"));
        score.findViewById(R.id.btnMid).performClick();
        view.findViewById(R.id.btnLord).performClick();
        // Reopening the arena shows Alice first with 5000, above Bob's 4100.
        TestHost.await(() -> "Alice".equals(((TextView) view.rankAdapter.getChildAt(0).findViewById(R.id.tvUserName))
                .getText().toString()));

        // a second result needs a second entry
        gameEnds(home, view, 6000, 8002);
        GameTabs.awaitDialog("You have not entered the arena");
    }

    /** The game returns its result, as GameManager asked it to; the score screen opens. */
    private static GameScoreView gameEnds(DouwanHome home, GameHomeView view, int score, int order) {
        // The extras use the keys the app reads; 2001 matches the request code the game was
        // launched with, and 2002 is passed as the result code.
        Intent result = new Intent().putExtra("game_score_key", score).putExtra("game_order_id_key", order);
        view.onActivityResult(2001, 2002, result);
        return (GameScoreView) GameTabs.top(home);
    }

    /** Runs the UI thread until the transport has sent its queue (enterMatchQueue has no reply). */
    private static void awaitQueueSent() throws InterruptedException {
        RequestManager manager = RequestManager.getInstance();
        TestHost.await(() -> {
            // Reads the manager's private fields: the queue is empty when head equals tail, and
            // the current worker must be absent or finished.
            Object queue = ReflectionHelpers.getField(manager, "primaryQueue");
            Object worker = ReflectionHelpers.getField(manager, "currentWorker");
            return (int) ReflectionHelpers.getField(queue, "head") == (int) ReflectionHelpers.getField(queue, "tail")
                    && (worker == null || (boolean) ReflectionHelpers.callInstanceMethod(worker, "isFinished"));
        });
    }

    private static String text(GameScoreView score, int id) {
        return ((TextView) score.findViewById(id)).getText().toString();
    }
}
