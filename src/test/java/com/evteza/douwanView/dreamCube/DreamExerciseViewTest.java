/*
 * Tests the dream tab's practice list: opening it from the machine screen, showing a row's
 * details, starting the practice game and counting the result the game broadcasts back. DreamTabs
 * opens the dream group tab after a login and makes the game count as installed, while TestHost
 * runs the app server for each test. gameReturns plays the game's part by sending its result
 * broadcast and running the UI thread so the receiver sees it.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DreamExerciseViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The game's result broadcast at the end of a practice. */
    private static void gameReturns(String gameId, String tries, String passed) {
        // Tries and passes travel as string extras, not ints.
        Intent result = new Intent("com.welvero.thecube");
        result.putExtra("mode", "practiceMode");
        result.putExtra("gameId", gameId);
        result.putExtra("retryTimes", tries);
        result.putExtra("passTimes", passed);
        RuntimeEnvironment.getApplication().sendBroadcast(result);
        // Broadcast receivers run on the main looper, so it is idled to deliver the intent before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DreamExerciseView openPractice(DreamGroupTab group) throws InterruptedException {
        // The machine screen is looked up by its id in the group's LocalActivityManager, not from
        // the visible stack.
        DreamMainView main = (DreamMainView) group.getLocalActivityManager().getActivity("dream_main");
        main.findViewById(R.id.bt_dream_train).performClick();
        DreamExerciseView practice = DreamTabs.awaitTop(group, DreamGroupTab.exerciseListTag);
        // By the time the practice list is on top, the machine's dialog is closed again.
        assertTrue(!main.openGameDialog.isShowing());
        return practice;
    }

    @Test
    public void practiceGameIsStartedAndItsResultCountedAndScored() throws Exception {
        DreamTabs.installGame(true);
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamExerciseView practice = openPractice(group);
        ListView list = (ListView) practice.findViewById(R.id.listView);
        // Rows are filled once the game list arrives from the server, and the server's list for
        // this test has three games.
        TestHost.await(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("Level 1  Cube Sprint", text(row, R.id.gametitle));
        assertEquals("  Cube Tower", text(list.getChildAt(2), R.id.gametitle));
        // Details stay hidden until the row is tapped.
        assertEquals(View.GONE, row.findViewById(R.id.lView).getVisibility());

        // a tap opens the row's details, a second one closes them
        list.performItemClick(row, 0, 0);
        TestHost.await(() -> list.getChildAt(0).findViewById(R.id.lView).getVisibility() == View.VISIBLE);
        row = list.getChildAt(0);
        assertEquals("Played: 0", text(row, R.id.traintimes));
        assertEquals("Pass rate: 0.0%", text(row, R.id.passing));

        // the server lets the practice start; the game gets the practice and the game's id
        row.findViewById(R.id.startGame).performClick();
        // The start check goes to the server behind the adapter's progress dialog, and the game is
        // launched once that dialog closes.
        TestHost.await(() -> !practice.adapter.progressDialog.isShowing());
        Intent game = DreamTabs.nextStarted();
        assertEquals(DreamTabs.GAME_PACKAGE, game.getComponent().getPackageName());
        assertEquals("Practice", game.getStringExtra("mode"));
        // The game receives the practice mode and the row's game id.
        assertEquals("101", game.getStringExtra("gameId"));

        // 3 of 4 tries passed: the counts go up, 150 points, the score is stored
        gameReturns("101", "4", "3");
        // Submitting the result runs behind the practice screen's own progress dialog.
        TestHost.await(() -> !practice.progressDialog.isShowing());
        row = list.getChildAt(0);
        assertEquals("Played: 4", text(row, R.id.traintimes));
        assertEquals("Passed: 3", text(row, R.id.passtimes));
        // The pass rate is passes over tries: 3 / 4 = 75.0%.
        assertEquals("Pass rate: 75.0%", text(row, R.id.passing));
        assertTrue(practice.popupWindow.isShowing());
        // The popup title fills the points, 150, into the chuangguan format string, and a toast
        // reports that the score was stored.
        assertEquals(String.format(practice.getString(R.string.chuangguan), "150"), practice.popupTitle.getText().toString());
        assertEquals(practice.getString(R.string.submitscoresuccess), DreamTabs.toastText());
        ((View) practice.popupTitle.getParent()).findViewById(R.id.btYes).performClick();

        // back and again: the list comes from the server with the stored counts
        DreamTabs.back(group);
        DreamExerciseView again = openPractice(group);
        ListView list2 = (ListView) again.findViewById(R.id.listView);
        TestHost.await(() -> list2.getChildCount() == 3);
        assertEquals("Played: 4", text(list2.getChildAt(0), R.id.traintimes));
        // The all-players count also comes from the server and now includes alice's 3 passes.
        assertEquals("Passed by all players: 3", text(list2.getChildAt(0), R.id.allpassing));
    }
}
