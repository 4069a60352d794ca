/*
 * Tests the dream machine screen at the root of the dream group tab. It covers the stack of
 * screens pushed onto the tab and popped by Back, the machine's animation while open and its
 * countdown while closed, the paid race that hands a challenge to the game, downloading the game,
 * and sending a short message. Time is driven two ways: the server time a test opens with or sets
 * through DateHelper decides whether the machine is open, and passTime advances the main looper's
 * clock so the screen's timers fire. DreamTabs opens the tab after a login and reads dialogs and
 * toasts.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.evteza.data.model.game.DownloadState;
import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.DateHelper;

@RunWith(RobolectricTestRunner.class)
public class DreamMainViewTest {

    // the seed's dream machine is open 09:00 to 22:00 on match day 1, a Monday
    private static final String MONDAY_NOON = "20240603120000";
    /**
     * A day the machine is closed, so the screen shows the countdown to its next start.
     */
    private static final String WEDNESDAY_NOON = "20240605120000";

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    private static void passTime(int millis) {
        // Advances the looper's clock and runs whatever falls due, so the 200 ms frames and
        // one-second countdown ticks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int frame(ImageView image) {
        // Returns the drawable resource the image was last set from, which tells which machine
        // frame is showing.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screensPushOntoTheTabAndBackPopsThemBackToTheRunningMachine() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123", WEDNESDAY_NOON);
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        // The tab's content holds a ViewAnimator with one child per pushed screen, so its child
        // count is the stack's depth.
        ViewAnimator stack = (ViewAnimator) ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, stack.getChildCount());
        passTime(1000);
        // Closed at WEDNESDAY_NOON, the machine counts down. countdownSeconds is static, so it is
        // read from the class and not from this screen.
        assertTrue(DreamMainView.countdownSeconds > 0);

        // the sign-up page stops the machine's countdown; tapped again it is not pushed twice
        main.findViewById(R.id.bt_sign).performClick();
        DreamTabs.awaitTop(group, DreamGroupTab.dreamToMySignTag);
        main.findViewById(R.id.bt_sign).performClick();
        assertEquals(2, stack.getChildCount());
        passTime(2000);
        // Two seconds later the countdown reads 0: it stopped when the sign-up page was pushed.
        assertEquals(0, DreamMainView.countdownSeconds);
        main.findViewById(R.id.bt_dream_top).performClick();
        DreamTabs.awaitTop(group, DreamGroupTab.rankScoreListTag);
        assertEquals(3, stack.getChildCount());
        // a volume key pops nothing
        group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(3, stack.getChildCount());

        DreamTabs.back(group);
        assertEquals(2, stack.getChildCount());
        // Back pops only the top screen: the rank list is gone and the sign-up page is on top
        // again.
        assertTrue(group.isTopTagged(DreamGroupTab.dreamToMySignTag));
        assertFalse(group.containsTag(DreamGroupTab.rankScoreListTag));
        // back at the root the machine runs again
        DreamTabs.back(group);
        assertEquals(1, stack.getChildCount());
        // At the root, the animator shows the machine's own window again.
        assertEquals(main.getWindow().getDecorView(), stack.getCurrentView());
        passTime(1000);
        assertTrue(DreamMainView.countdownSeconds > 0);
        // the root leaves Back to DouwanHome
        DreamTabs.back(group);
        assertEquals(1, stack.getChildCount());
        // At the root, Back pops nothing and only shows the toast.
        assertEquals(main.getString(R.string.to_back_home), DreamTabs.toastText());
    }

    @Test
    public void machineAnimatesWhileOpenAndCountsDownToTheNextMatchWhileClosed() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123", MONDAY_NOON);
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        // the first-run tip; ticking "never again" is stored
        assertEquals(main.getString(R.string.pop_dream_msg), DreamTabs.dialogText());
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cbNeverTip)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
        // Ticking the box is stored as the player state read here.
        assertEquals("0", new LocalStore(main).getPlayerState());

        // open: the machine's frames play, 200 ms each
        TestHost.await(() -> main.openLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.nextStartLayout.getVisibility());
        ImageView machine = (ImageView) main.findViewById(R.id.ivDreamImg);
        // dream_skin1, then dream_skin2 after 200 ms, shows the frames advancing.
        assertEquals(R.drawable.dream_skin1, frame(machine));
        passTime(200);
        assertEquals(R.drawable.dream_skin2, frame(machine));

        // closed on a Wednesday: the next start is next Monday, counted down each second
        DateHelper.setServerTime(WEDNESDAY_NOON);
        // Within 400 ms of looper time the screen notices the new server time and switches to the
        // closed layout.
        passTime(400);
        assertEquals(View.GONE, main.openLayout.getVisibility());
        assertEquals(View.VISIBLE, main.nextStartLayout.getVisibility());
        assertEquals("2024-06-10 09:00:00", main.progressStartText.getText().toString());
        long left = DreamMainView.countdownSeconds;
        // From Wednesday noon to the next Monday at 09:00 is 4 days and 21 hours: (4 × 24 + 21) ×
        // 3600 = 421200 seconds. The count read here is one second less.
        assertEquals((4 * 24 + 21) * 3600 - 1, left);
        passTime(1000);
        // Each second of looper time takes one off the count.
        assertEquals(left - 1, DreamMainView.countdownSeconds);
    }

    @Test
    public void machineOpensWhenItsStartTimeComes() throws Exception {
        // Opened at a server time shortly before the start checked below, the machine first shows
        // its next start.
        DreamGroupTab group = DreamTabs.open("alice", "alice123", "20240603085958");
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        TestHost.await(() -> main.nextStartLayout.getVisibility() == View.VISIBLE);
        assertEquals("2024-06-03 09:00:00", main.progressStartText.getText().toString());
        // Three seconds of looper time pass the start, so the open layout replaces the countdown.
        passTime(3000);
        assertEquals(View.VISIBLE, main.openLayout.getVisibility());
        assertEquals(View.GONE, main.nextStartLayout.getVisibility());
    }

    @Test
    public void raceAsksToPayTheEntryFeeThenHandsTheChallengeToTheGame() throws Exception {
        // the game is on the phone but cannot be started yet
        DreamTabs.installGame(false);
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        View race = main.findViewById(R.id.bt_dream_torun);

        // alice's 150 coins cover the fee of 10: the pay tip asks first
        race.performClick();
        // The fee tip appears because alice has coins enough; the carol test covers the shortfall.
        assertEquals("Taking part costs 10 coins. Start?", DreamTabs.dialogText());
        DreamTabs.tapDialog(R.id.btYes, R.string.CONFIRM);
        // Confirming while the game cannot be launched reports a failed start, and OK closes that
        // dialog.
        assertEquals(main.getString(R.string.str_game_start_fail), DreamTabs.dialogText());
        DreamTabs.tapDialog(R.id.btOk, R.string.str_ok);

        // launchable now; within 15 s of the last check the race starts without asking again
        DreamTabs.installGame(true);
        race.performClick();
        // No fee tip this time: the race starts at once and shows the starting dialog.
        assertTrue(main.openGameDialog.isShowing());
        Intent game = DreamTabs.nextStarted();
        assertEquals(DreamTabs.GAME_PACKAGE, game.getComponent().getPackageName());
        assertEquals("Challenge", game.getStringExtra("mode"));
        // A challenge is sent with gameId "_" rather than a game's id.
        assertEquals("_", game.getStringExtra("gameId"));
        // the starting dialog closes 3 s later
        TestHost.await(() -> !main.openGameDialog.isShowing());
    }

    @Test
    public void raceShortOfCoinsOffersATopUpInTheDreamTab() throws Exception {
        DreamTabs.installGame(true);
        // carol's account is short of coins for the fee.
        DreamGroupTab group = DreamTabs.open("carol", "carol123");
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        main.findViewById(R.id.bt_dream_torun).performClick();
        assertEquals(main.getString(R.string.the_coins_is_not_full), DreamTabs.dialogText());
        DreamTabs.tapDialog(R.id.btYes, R.string.bt_to_pay);
        PayMainActivity pay = DreamTabs.awaitTop(group, DreamGroupTab.payMainToPlayGameTag);
        // The pay screen opens inside the dream tab's stack with the source_flag that the race
        // passes, and no activity is started outside the tab.
        assertEquals(3, pay.getIntent().getIntExtra("source_flag", -1));
        assertEquals(null, DreamTabs.nextStarted());
    }

    @Test
    public void dreamGameDownloadsThenGoesToTheInstaller() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        // not on the phone: the load area takes the place of the race controls
        main.findViewById(R.id.bt_dream_torun).performClick();
        TestHost.await(() -> main.applyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.simulateLayout.getVisibility());
        Button load = (Button) main.findViewById(R.id.btn_load_apk);
        // Before any download, the button and the info text show the never-loaded state.
        assertEquals(main.getString(R.string.str_game_status_never), load.getText().toString());
        assertEquals(main.getString(R.string.str_load_info_00), main.loadInfoText.getText().toString());

        load.performClick();
        // Both the state and the button text change as the download ends, so the test waits for
        // the pair.
        TestHost.await(() -> main.cubeGameInfo.getDownType() == DownloadState.GameDown_Type_HasDown
                && main.getString(R.string.str_game_status_finish).equals(load.getText().toString()));
        assertEquals(main.getString(R.string.str_load_info_01), main.loadInfoText.getText().toString());
        // Every byte arrived, and the file saved as the game id plus .apk under games is as long
        // as the server's copy.
        assertEquals(main.cubeGameInfo.getTotalSize(), main.cubeGameInfo.getDownloadedSize());
        File apk = new File(main.getExternalFilesDir("games"), main.cubeGameInfo.getGameId() + ".apk");
        assertEquals(new File("stubs/server/files/games/thecube.apk").length(), apk.length());

        // With the file present, the same button opens the installer on it instead of downloading
        // again.
        load.performClick();
        Intent install = DreamTabs.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void downloadWithoutStorageIsRefused() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        main.findViewById(R.id.bt_dream_torun).performClick();
        TestHost.await(() -> main.applyLayout.getVisibility() == View.VISIBLE);
        // With external storage not mounted, the download is refused before it starts, so the
        // state stays NoDown.
        ShadowEnvironment.setExternalStorageState("unknown");
        main.findViewById(R.id.btn_load_apk).performClick();
        assertEquals(main.getString(R.string.str_game_load_fail_no_rom), DreamTabs.dialogText());
        assertEquals(DownloadState.GameDown_Type_NoDown, main.cubeGameInfo.getDownType());
    }

    @Test
    public void shortMessageIsSentUnlessEmptyOrOver30Characters() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamMainView main = (DreamMainView) DreamTabs.top(group);
        EditText say = (EditText) main.findViewById(R.id.tv_dream_say);
        View send = main.findViewById(R.id.bt_dream_send);

        // An empty message only asks for text.
        send.performClick();
        assertEquals(main.getString(R.string.care_msg_hi), DreamTabs.toastText());
        // 31 characters, one over the 30 allowed.
        say.setText("This message has thirty-one ch.");
        send.performClick();
        assertEquals(main.getString(R.string.sayiserror), DreamTabs.toastText());
        // Refused messages never open the sending dialog, so the field is still null.
        assertEquals(null, main.openGameDialog);

        // Within the limit, so the message is sent behind the dialog and the field is cleared once
        // sending succeeds.
        say.setText(" Good luck, dreamers! ");
        send.performClick();
        assertTrue(main.openGameDialog.isShowing());
        TestHost.await(() -> !main.openGameDialog.isShowing());
        assertEquals(main.getString(R.string.say_send_success), DreamTabs.toastText());
        assertEquals("", say.getText().toString());
    }
}
