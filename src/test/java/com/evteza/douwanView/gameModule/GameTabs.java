package com.evteza.douwanView.gameModule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.util.GameListManager;
import com.evteza.logic.manager.GameManager;

/**
 * What the game tab's tests share: a fresh game manager per test, the tab opened as the user
 * opens it, the dialogs' buttons, and the phone's side of a game package (installed by the system
 * installer, which then announces it).
 */
final class GameTabs {

    /** The arena's game in the seed. */
    static final String STAR_PUZZLE = "com.evteza.game.starpuzzle";

    private static GameHomeView opened;

    private GameTabs() {
    }

    /** The game managers are process singletons; each test starts them from its own login. */
    static void reset() throws InterruptedException {
        // the arena's countdown thread and the start timer outlive a test
        if (opened != null) {
            Thread polling = opened.pollingThread;
            opened.stopPolling();
            if (polling != null) {
                polling.join(2000);
            }
            opened.dismissLoadingDialog();
            opened = null;
        }
        GameManager.release();
        ReflectionHelpers.setStaticField(GameListManager.class, "instance", null);
        GameModuleActivityGroup.setJoiningGame(false);
    }

    /** Opens the game tab and waits for the game list. */
    static GameHomeView open(DouwanHome home) throws InterruptedException {
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_GAME);
        GameHomeView view = (GameHomeView) group(home).getLocalActivityManager().getActivity("game_home");
        opened = view;
        TestHost.await(() -> view.gameListView.getCount() > 2);
        return view;
    }

    static GameModuleActivityGroup group(DouwanHome home) {
        return (GameModuleActivityGroup) home.getLocalActivityManager().getCurrentActivity();
    }

    /** The screen the game tab started last. */
    static Activity top(DouwanHome home) {
        return group(home).getLocalActivityManager().getCurrentActivity();
    }

    /** Forgets the screens started so far (the login's), so the next one is the test's own. */
    static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // an earlier one
        }
    }

    static void back(DouwanHome home) {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Waits for a dialog showing the text, and returns it. */
    static Dialog awaitDialog(String text) throws InterruptedException {
        try {
            TestHost.await(() -> text.equals(dialogText()));
        } catch (AssertionError e) {
            throw new AssertionError("no dialog \"" + text + "\", the latest: " + dialogText());
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the dialog on top, null without one. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.msg);
        return msg == null ? null : msg.getText().toString();
    }

    static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
    }

    /** The system installed the package (with a launcher screen) and announced it. */
    static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** The system removed the package and announced it. */
    static void removed(String packageName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(packageName);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
    }
}
