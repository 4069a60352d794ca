package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.network.RequestManager;
import com.evteza.util.DateHelper;

/**
 * The dream tab as a user reaches it in the tests: the tab, the screen on top of its stack, the
 * dialogs and toasts it shows, the back key.
 */
final class DreamTabs {

    static final String GAME_PACKAGE = "com.welvero.thecube";

    private DreamTabs() {
    }

    /** Logs in and switches to the dream tab; returns its group with DreamMainView at the root. */
    static DreamGroupTab open(String name, String password) throws InterruptedException {
        return open(name, password, null);
    }

    /**
     * The same, with the server's clock at login given as yyyyMMddHHmmss (the dream machine's open
     * times depend on it).
     */
    static DreamGroupTab open(String name, String password, String serverTime) throws InterruptedException {
        DouwanHome home = TestHost.login(name, password);
        if (serverTime != null) {
            DateHelper.setServerTime(serverTime);
        }
        // the game list (with the dream game) is read at start
        TestHost.await(() -> GameListManager.getInstance(home).getCurrentGame() != null);
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_DREAM);
        DreamGroupTab group = (DreamGroupTab) home.getLocalActivityManager().getCurrentActivity();
        TestHost.await(() -> group.getLocalActivityManager().getCurrentActivity() instanceof DreamMainView);
        return group;
    }

    /**
     * Puts the dream game's package on the phone, with a launcher screen or without one. The game
     * itself is an outside program: the app goes as far as the intent it hands it.
     */
    static void installGame(boolean launchable) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName(GAME_PACKAGE, GAME_PACKAGE + ".MainActivity");
        pm.addActivityIfNotPresent(game);
        if (launchable) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(game, filter);
        }
    }

    /** The next screen the app started (in the app or outside it). */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until every request sent so far has its answer handled. */
    static void awaitReplies() throws InterruptedException {
        TestHost.await(() -> ((List) ReflectionHelpers.getField(RequestManager.getInstance(), "connectList")).isEmpty());
    }

    /** The screen on top of the dream tab's stack. */
    static Activity top(DreamGroupTab group) {
        return group.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits until the screen pushed under the tag is on top, and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T awaitTop(DreamGroupTab group, String tag) throws InterruptedException {
        TestHost.await(() -> group.isTopTagged(tag));
        return (T) group.getLocalActivityManager().getActivity(tag);
    }

    /** The Back key as the user presses it, through DouwanHome. */
    static void back(DreamGroupTab group) {
        Activity home = group.getParent();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The message of the dialog on top (confirm, message and never-tip dialogs); null for others. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Taps a button of the dialog on top and checks its label first. */
    static void tapDialog(int buttonId, int label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = (TextView) dialog.findViewById(buttonId);
        assertEquals(dialog.getContext().getString(label), button.getText().toString());
        button.performClick();
    }

    /** The text of the latest toast, plain or with an icon; null before any toast. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
