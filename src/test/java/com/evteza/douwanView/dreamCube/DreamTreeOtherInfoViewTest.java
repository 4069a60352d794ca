/*
 * Tests watering another user's dream tree. Bob waters carol's tree until his free waterings run
 * out, and then carol's own tree lists them. Three refusals are also checked: a profile that is
 * not complete, a viewer with no dream, and a viewer's own tree. openTree loads the tree list,
 * taps a row and waits for both the tree's signature and the viewer's. water opens the popup and
 * takes either the no-message button btGirl or the message button btBoy with its input dialog,
 * then checks that the value rises by one and that the success toast appears.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DreamTreeOtherInfoViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** Another user's tree, from its row in the dream tree list. */
    private static DreamTreeOtherInfoView openTree(DreamGroupTab group, int row) throws InterruptedException {
        DreamTreeMainView trees = DreamTreeMainViewTest.openTrees(group, 2);
        // In a two-row list, row 0 is bob's tree at 23 and row 1 is carol's at 1.
        trees.dreamList.performItemClick(trees.dreamList.getChildAt(row), row, 0);
        DreamTreeOtherInfoView tree = DreamTabs.awaitTop(group, DreamGroupTab.dreamOtherTag);
        // Both signatures arrive in replies; the test waits for both before any watering tap.
        TestHost.await(() -> tree.signature != null && tree.mySignature != null);
        return tree;
    }

    private static void water(DreamTreeOtherInfoView tree, String message) throws InterruptedException {
        // The value is taken before the tap so the wait below can notice it change.
        String value = tree.dreamValueView.getText().toString();
        tree.findViewById(R.id.btWatering).performClick();
        assertTrue(tree.threePopup.isShowing());
        if (message == null) {
            tree.threePopup.getContentView().findViewById(R.id.btGirl).performClick();
        } else {
            tree.threePopup.getContentView().findViewById(R.id.btBoy).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.input)).setText(message);
            dialog.findViewById(R.id.btOk).performClick();
        }
        // Either button closes the popup before the watering reply comes back.
        assertFalse(tree.threePopup.isShowing());
        // the tree's value goes up by one with each watering
        TestHost.await(() -> !value.equals(tree.dreamValueView.getText().toString()));
        // Compared as numbers: for example "1" becoming "2" is checked as 1 + 1 = 2.
        assertEquals(Integer.parseInt(value) + 1, Integer.parseInt(tree.dreamValueView.getText().toString()));
        // The success toast names the tree's owner, which in these tests is Carol.
        assertEquals(String.format(tree.getString(R.string.wateringsuccess), "Carol"), DreamTabs.toastText());
    }

    @Test
    public void wateringAnotherTreeUsesUpTheFreeWaterings() throws Exception {
        DreamGroupTab group = DreamTabs.open("bob", "bob123");
        DreamTreeOtherInfoView tree = openTree(group, 1);
        assertEquals(String.format(tree.getString(R.string.her_dream_tree), "Carol"), tree.dreamerName.getText().toString());
        assertEquals("To build a city out of cubes", tree.signatureView.getText().toString());
        // Carol's tree starts at 1, with no waterings yet.
        assertEquals("1", tree.dreamValueView.getText().toString());

        // three free waterings a day: the popup shows what is left
        tree.findViewById(R.id.btWatering).performClick();
        assertEquals("Free waterings left: 3", tree.waterMsgView.getText().toString());
        assertEquals(String.format(tree.getString(R.string.watering_success), "Carol"),
                ((TextView) tree.threePopup.getContentView().findViewById(R.id.popTopTitle)).getText().toString());
        // Only the popup was opened; dismissing it sends nothing, so all three free waterings
        // remain.
        tree.threePopup.dismiss();

        water(tree, null);
        assertEquals("Free waterings left: 2", tree.waterMsgView.getText().toString());
        // One watering: free count 3 to 2, value 1 to 2.
        assertEquals("2", tree.dreamValueView.getText().toString());
        // an empty message is refused
        tree.findViewById(R.id.btWatering).performClick();
        tree.threePopup.getContentView().findViewById(R.id.btBoy).performClick();
        // OK with the input left empty is refused before any watering is spent, so two free
        // waterings remain for the next two calls.
        ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
        assertEquals(tree.getString(R.string.please_write_msg), DreamTabs.toastText());
        water(tree, "Keep building!");
        water(tree, null);
        // Two more waterings: value 2 to 3 to 4, free count 2 to 0.
        assertEquals("4", tree.dreamValueView.getText().toString());
        // With no free waterings left, the count line is hidden.
        assertEquals(View.GONE, tree.waterMsgView.getVisibility());
        tree.findViewById(R.id.btWatering).performClick();
        // A fourth tap does not open the popup; the refusal toast comes instead.
        assertFalse(tree.threePopup.isShowing());
        assertEquals(tree.getString(R.string.not_free_watering), DreamTabs.toastText());

        // carol's own tree lists the waterings, the message only with the one that had it
        DreamGroupTab carols = DreamTabs.open("carol", "carol123");
        // Logging in as carol in the same test switches the session; the server still holds bob's
        // three waterings.
        DreamTreeMainViewTest.openTrees(carols, 2).findViewById(R.id.myDreamImage).performClick();
        DreamTreeInfoView mine = DreamTabs.awaitTop(carols, DreamGroupTab.dreamChildListTag);
        TestHost.await(() -> mine.listAdapter != null);
        // Three rows, newest first: the last watering without a message, then the one with "Keep
        // building!", then the first.
        assertEquals(3, mine.listAdapter.getCount());
        assertEquals(View.GONE, mine.listAdapter.getView(0, null, mine.dreamList).findViewById(R.id.tvDreamMsg).getVisibility());
        assertEquals("Keep building!", ((TextView) mine.listAdapter.getView(1, null, mine.dreamList)
                .findViewById(R.id.tvDreamMsg)).getText().toString());
    }

    @Test
    public void wateringIsRefusedWithoutACompleteProfileOrATreeOfMyOwnOrOnMyOwnTree() throws Exception {
        // carol's profile has no birthday
        DreamTreeOtherInfoView tree = openTree(DreamTabs.open("carol", "carol123"), 0);
        tree.findViewById(R.id.btWatering).performClick();
        // Row 0 in carol's list is bob's tree, so this refusal comes from her incomplete profile
        // and not from watering her own tree.
        assertEquals(tree.getString(R.string.wanshanziliao), DreamTabs.toastText());

        // alice has written no dream
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        // Row 0 for alice is bob's tree; she is refused for having no dream, before the popup can
        // open.
        tree = openTree(group, 0);
        tree.findViewById(R.id.btWatering).performClick();
        assertEquals(tree.getString(R.string.not_dream_tree), DreamTabs.toastText());
        assertFalse(tree.threePopup.isShowing());

        // her own tree, as a profile's dream button opens it
        Intent own = new Intent(group, DreamTreeOtherInfoView.class).putExtra("uid", "10001")
                .putExtra("nick_name", "Alice").putExtra("tree_flag", true);
        // The screen is started in the dream group's activity manager and its decor view is pushed
        // by hand, the way the group shows screens, with extras like a profile's dream button
        // sends.
        View view = group.getLocalActivityManager().startActivity("own_tree", own).getDecorView();
        // The tag on the pushed view is what lets awaitTop find the screen under "own_tree".
        view.setTag("own_tree");
        group.pushView(view);
        DreamTreeOtherInfoView mine = DreamTabs.awaitTop(group, "own_tree");
        mine.findViewById(R.id.btWatering).performClick();
        // The own-tree refusal comes from the viewer's uid matching the tree's.
        assertEquals(mine.getString(R.string.not_watering_to_self), DreamTabs.toastText());
    }
}
