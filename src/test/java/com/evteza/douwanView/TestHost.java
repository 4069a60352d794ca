package com.evteza.douwanView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.logic.manager.GameManager;
import com.evteza.network.RequestManager;
import com.evteza.stubs.server.AppServer;

/**
 * Test helpers: the server stand-in in-process, the app started as a user starts it, and waiting
 * for the replies on the UI thread.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Starts the app server's stand-in on a free port and points the app at it. Android 15 looks up
     * the SDK sandbox when a LocalActivityManager starts a screen, which Robolectric's system
     * context can't answer; with that feature off, tab screens start as on a device without it.
     */
    public static AppServer setUp() throws IOException {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // each test has a new application: the game singletons of an earlier one are dropped
        ReflectionHelpers.setStaticField(GameManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GameListManager.class, "instance", null);
        AppServer server = AppServer.start(0);
        System.setProperty("douwan.server", server.getUrl());
        // the login's billing entry fails at once unless the test starts the billing stand-in
        System.setProperty("douwan.billing", "http://127.0.0.1:1/billing");
        return server;
    }

    public static void tearDown(AppServer server) {
        RequestManager.destroy();
        server.stop();
    }

    /**
     * Starts the app from LoginActivity with a stored account (the guide already seen), waits for
     * the login and returns the DouwanHome it opens, set up.
     */
    public static DouwanHome login(String name, String password) throws InterruptedException {
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        store.setGuideFlag("1");
        store.setLoginName(name);
        store.setPassword(password);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent home = awaitStarted(login);
        return Robolectric.buildActivity(DouwanHome.class, home).setup().get();
    }

    /** Runs the UI thread's messages until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    /** Runs the UI thread's messages until the activity starts another one, and returns its intent. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        return started[0];
    }
}
