/*
 * Tests the lottery that follows a dream challenge. pickBox runs the draw machine frame by frame
 * on the test thread, picks a box by touch and reads its coins, and each test then claims the
 * prize through the server. One test reaches the lottery from a lost challenge and checks that the
 * coins reach the account. The other stops and restarts the server to drive the claim through a
 * network error, an ended session, a new login and a refusal.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.config.AssetState;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class DreamLotteryActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Draws frames as the machine's render thread does, running the screen's messages between. */
    private static void frames(DreamErnieView machine, int count) {
        // Frames draw on an off-screen bitmap the size of the machine, and each drawFrame call is
        // one step of its animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(AssetState.screenWidth, DreamErnieView.viewHeight,
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            machine.drawFrame(canvas);
            // Idling after each frame lets changes the machine posts to the screen, such as
            // showing the button again, take effect before the next frame.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Start, let the boxes shuffle, then lift a finger on the third box; returns the coins it holds. */
    static int pickBox(DreamLotteryActivity lottery) {
        Button go = (Button) lottery.findViewById(R.id.btGo);
        // The button's tag marks its role: start_ernie before the draw, start_ok once a prize
        // shows.
        assertEquals("start_ernie", go.getTag());
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button hides while the machine runs.
        assertEquals(View.INVISIBLE, go.getVisibility());
        // labels fade, boxes slide in and out, then shuffle
        frames(lottery.ernieView, 30 + 11 + 11 + 30);
        // boxRects is private, so it is read by reflection; index 2 is the third box.
        Rect box = ((Rect[]) ReflectionHelpers.getField(lottery.ernieView, "boxRects"))[2];
        // Box rectangles are in the machine's coordinates, but the touch is in the screen's. The
        // machine sits centred, so its top is half the spare height: a 1280-pixel screen and a
        // 480-pixel machine give 400. The extra 5 pixels put the touch just inside the box's
        // corner.
        int top = (AssetState.screenHeight - DreamErnieView.viewHeight) / 2;
        long now = SystemClock.uptimeMillis();
        lottery.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, box.left + 5, box.top + top + 5, 0));
        // the box lights up, then the prize shows and the button becomes OK
        frames(lottery.ernieView, 6);
        assertEquals(View.VISIBLE, go.getVisibility());
        assertEquals("start_ok", go.getTag());
        assertEquals(lottery.getString(R.string.str_ok), go.getText().toString());
        // douWanNum holds the coins of the chosen box.
        return lottery.ernieView.douWanNum;
    }

    @Test
    public void lostChallengeStillGivesADrawWhosePrizeIsClaimed() throws Exception {
        TestHost.login("alice", "alice123");
        // Both counts 0 end the challenge as a loss, as the fail title confirms.
        DreamUploadActivity upload = DreamUploadActivityTest.challengeEnds("0", "0");
        assertEquals(upload.getString(R.string.fail),
                ((TextView) upload.findViewById(R.id.popTopTitle)).getText().toString());
        // A loss hides btBoy, which leaves btGirl to go on to the draw.
        assertEquals(View.GONE, upload.findViewById(R.id.btBoy).getVisibility());
        upload.findViewById(R.id.btGirl).performClick();
        Intent next = DreamTabs.nextStarted();
        DreamLotteryActivity lottery = Robolectric.buildActivity(DreamLotteryActivity.class, next).setup().get();

        int coins = pickBox(lottery);
        // the seed's boxes hold 1 to 50 coins
        assertTrue(coins >= 1 && coins <= 50);
        lottery.findViewById(R.id.btGo).performClick();
        // Tapping OK claims the prize, and the screen finishes once the claim is done.
        TestHost.await(lottery::isFinishing);
        // Logging in again reloads the session, so the balance read next is the server's: alice's
        // 150 plus the prize.
        TestHost.login("alice", "alice123");
        assertEquals(150 + coins, MyApplication.getInstance().getUserInfo().getDouwanbi());
    }

    @Test
    public void claimIsRetriedAfterANetworkErrorAndCode7LogsInAgain() throws Exception {
        TestHost.login("alice", "alice123");
        // Built with no intent right after a login, so the claim depends only on the session.
        DreamLotteryActivity lottery = Robolectric.buildActivity(DreamLotteryActivity.class).setup().get();
        pickBox(lottery);

        // the server is gone: network error, retry or exit
        int port = java.net.URI.create(server.getUrl()).getPort();
        server.stop();
        lottery.findViewById(R.id.btGo).performClick();
        String netError = lottery.getString(R.string.str_net_error);
        TestHost.await(() -> netError.equals(DreamTabs.dialogText()));
        // back with a new session store: the retry is answered with code 7
        server = AppServer.start(port);
        // The retry reaches the new server, which does not know the old session.
        DreamTabs.tapDialog(R.id.btYes, R.string.str_retry);
        String sessionOver = lottery.getString(R.string.session_is_over);
        TestHost.await(() -> sessionOver.equals(DreamTabs.dialogText()));
        DreamTabs.tapDialog(R.id.btYes, R.string.bt_to_reload);
        String loggedIn = lottery.getString(R.string.login_succes);
        // Reload logs in again with the stored account, and the success toast marks the new
        // session.
        TestHost.await(() -> loggedIn.equals(DreamTabs.toastText()));

        // claimed again: this server knows no challenge of alice's, so there is no draw to claim
        lottery.findViewById(R.id.btGo).performClick();
        TestHost.await(() -> "You have no lottery draw left".equals(DreamTabs.dialogText()));
        // Exit on the refusal closes the lottery.
        DreamTabs.tapDialog(R.id.btNo, R.string.str_exit);
        TestHost.await(lottery::isFinishing);
    }
}
