/*
 * Robolectric tests of the More tab's grid menu. Its first three cells each push a screen onto the
 * tab group's view stack under a tag, and Back pops it off again; cell 3 shows a dialog and cell 4
 * asks to exit and finishes DouwanHome on yes. The static helpers open the tab, tap cells, read
 * the top view's tag and press Back, and are public so other tests can reuse them.
 */
package com.evteza.douwanView.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.douwanView.option.OptionsCareActivity;
import com.evteza.douwanView.option.OptionsHelpActivity;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MenuMoreGroupTabTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void stopServer() {
        TestHost.tearDown(server);
    }

    /** Switches to the more tab as the user does and returns its group. */
    public static MenuMoreGroupTab openMoreTab(DouwanHome home) {
        home.getTabHost().setCurrentTabByTag(BottomMenuView.TAB_MORE);
        return (MenuMoreGroupTab) home.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the icon at the position of the more menu grid. */
    public static void tapMenu(MenuMoreGroupTab group, int position) {
        // The grid belongs to the menu activity the group hosts under "moreMenu", not to the group
        // itself.
        GridView grid = (GridView) group.getLocalActivityManager().getActivity("moreMenu")
                .findViewById(R.id.gridView);
        // An inflated cell view is passed together with the position, unlike the null views used
        // in the other tests.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The tag of the view on top of a tab group's stack. */
    public static Object topTag(ActivityGroup group) {
        ViewGroup content = (ViewGroup) group.findViewById(android.R.id.content);
        // The group's content holds a ViewAnimator whose current view is the top of the stack; the
        // menu itself carries a null tag.
        return ((ViewAnimator) content.getChildAt(0)).getCurrentView().getTag();
    }

    /** The Back key as DouwanHome gets it. */
    public static void pressBack(DouwanHome home) {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuGridOpensEachScreenAndBackReturnsToTheMenu() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        MenuMoreGroupTab group = openMoreTab(home);
        Activity menu = group.getLocalActivityManager().getCurrentActivity();
        assertTrue(menu instanceof MoreMenuView);
        GridView grid = (GridView) menu.findViewById(R.id.gridView);
        // Five cells: three screens, the dialog cell and exit.
        assertEquals(5, grid.getAdapter().getCount());
        // the third column ends inside the screen
        TestHost.await(() -> grid.getChildCount() == 5);
        // The right edge of cell 2 must not go past the grid's width.
        assertTrue(grid.getChildAt(2).getRight() <= grid.getWidth());

        Class<?>[] screens = {PayMainActivity.class, OptionsCareActivity.class, OptionsHelpActivity.class};
        // Tags match screens by index, so both arrays must stay in the same order as the grid.
        String[] tags = {"paymain", "kkcareactivity", "helpactivity"};
        for (int i = 0; i < screens.length; i++) {
            tapMenu(group, i);
            assertEquals(tags[i], topTag(group));
            assertTrue(screens[i].isInstance(group.getLocalActivityManager().getCurrentActivity()));
            pressBack(home);
            // After Back the menu is on top again, so the loop can tap the next cell from a clean
            // stack.
            assertEquals(null, topTag(group));
        }

        tapMenu(group, 3);
        assertEquals(home.getString(R.string.remeberinfo),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        // Dismissed so the exit dialog below is the newest one when it is read.
        ShadowDialog.getLatestDialog().dismiss();

        // Back on the menu is left to DouwanHome
        assertEquals(false, group.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        tapMenu(group, 4);
        assertEquals(home.getString(R.string.EXIT_MSG),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btYes).performClick();
        // Yes on the exit dialog finishes the home activity itself, not just the tab.
        assertTrue(home.isFinishing());
    }
}
