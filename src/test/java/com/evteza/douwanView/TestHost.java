package com.evteza.douwanView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers: waits for the app's replies on the UI thread.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Android 15 looks up the SDK sandbox when a LocalActivityManager starts a screen, which
     * Robolectric's system context can't answer; with that feature off, tab screens start as on a
     * device without it.
     */
    public static void setUp() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Runs the UI thread's messages until the activity starts another one, and returns its intent. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 1000 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing started", started);
        return started;
    }
}
