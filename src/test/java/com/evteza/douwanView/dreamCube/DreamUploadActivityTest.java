/*
 * Follows the result screen the dream game opens after a challenge. The result is sent as soon as
 * the screen starts. The confirm button either asks to bind the microblog or, once it is bound,
 * shares the result, and in both cases moves on to the lottery and closes. challengeEnds builds
 * the screen from an intent with the extras the game passes, then waits until every outstanding
 * request has been answered.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.WeiboBinding;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class DreamUploadActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** The result screen as the game starts it after a challenge. */
    static DreamUploadActivity challengeEnds(String money, String lives) throws InterruptedException {
        // All extras are strings: the coins won and the lives left, with mode naming the
        // challenge.
        Intent result = new Intent(RuntimeEnvironment.getApplication(), DreamUploadActivity.class)
                .putExtra("mode", "challengMode").putExtra("finallyMoney", money).putExtra("leftLives", lives);
        // setup runs the screen through its start-up lifecycle, which is where the result is
        // submitted.
        DreamUploadActivity upload = Robolectric.buildActivity(DreamUploadActivity.class, result).setup().get();
        // the result is submitted at once
        DreamTabs.awaitReplies();
        return upload;
    }

    private static String title(DreamUploadActivity upload) {
        return ((TextView) upload.findViewById(R.id.popTopTitle)).getText().toString();
    }

    @Test
    public void challengeResultIsSubmittedAndSharedOnceTheMicroblogIsBound() throws Exception {
        TestHost.login("alice", "alice123");
        DreamUploadActivity upload = challengeEnds("30", "2");
        // The title quotes the coins won, 30 here.
        assertEquals(String.format(upload.getString(R.string.dream_torun_alter), "30"), title(upload));

        // not bound yet: the first confirm asks, the second hands the binding to the microblog
        // service (none here, so nothing is bound) and goes to the lottery
        upload.findViewById(R.id.btBoy).performClick();
        assertEquals(upload.getString(R.string.bundleweibo), title(upload));
        // The second tap is the binding step; with no microblog service in the test, nothing gets
        // bound.
        upload.findViewById(R.id.btBoy).performClick();
        assertFalse(WeiboBinding.isBound());
        assertEquals(DreamLotteryActivity.class.getName(), DreamTabs.nextStarted().getComponent().getClassName());
        assertTrue(upload.isFinishing());

        // bound: confirm shares the result at once
        WeiboBinding.setBound(upload, true);
        // An empty leftLives is accepted, and the result still counts its 12 coins.
        upload = challengeEnds("12", "");
        // Toasts are cleared so the check below sees only what the sharing reply produced.
        ShadowToast.reset();
        upload.findViewById(R.id.btBoy).performClick();
        assertEquals(DreamLotteryActivity.class.getName(), DreamTabs.nextStarted().getComponent().getClassName());
        assertTrue(upload.isFinishing());
        DreamTabs.awaitReplies();
        // Finding no toast after the replies are in shows the share produced no error message.
        assertNull(DreamTabs.toastText());

        // both results' coins are alice's
        TestHost.login("alice", "alice123");
        // Alice's seed 150 coins plus both results, 30 and 12, make 192.
        assertEquals(150 + 30 + 12, MyApplication.getInstance().getUserInfo().getDouwanbi());
    }
}
