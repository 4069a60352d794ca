/*
 * Covers the dream tree list reached from the dream machine's tree button: rows ordered by tree
 * value, the user's own dream and value, the explanation popup, and writing a dream. openTrees is
 * shared with the tree-page tests. It taps the button on the dream_main screen, waits for the list
 * screen to come on top, then waits for the expected row count, for the loading dialog to close
 * and for myDream to be set. writeDream drives the input dialog, and the toast each attempt leaves
 * shows which check refused a dream.
 */
package com.evteza.douwanView.dreamCube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DreamTreeMainViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** The dream tree list, from the machine's tree button, loaded. */
    static DreamTreeMainView openTrees(DreamGroupTab group, int rows) throws InterruptedException {
        group.getLocalActivityManager().getActivity("dream_main").findViewById(R.id.btDreamTree).performClick();
        DreamTreeMainView trees = DreamTabs.awaitTop(group, DreamGroupTab.dreamListTag);
        ListView list = (ListView) trees.findViewById(R.id.listView);
        // the list and my dream come in two replies
        TestHost.await(() -> list.getChildCount() == rows && !trees.loadingDialog.isShowing() && trees.myDream != null);
        return trees;
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void treeListShowsTheDreamsByValueWithMyDream() throws Exception {
        DreamGroupTab group = DreamTabs.open("bob", "bob123");
        DreamTreeMainView trees = openTrees(group, 2);
        ListView list = trees.dreamList;
        assertEquals("1", text(list, 0, R.id.tvDreamNum));
        assertEquals("Bob", text(list, 0, R.id.tvDreamName));
        assertEquals("To race across every continent", text(list, 0, R.id.tvDreamContent));
        assertEquals("Carol", text(list, 1, R.id.tvDreamName));
        // bob's tree got the seed's 22 waterings
        assertEquals("To race across every continent", trees.signatureText.getText().toString());
        // dreamValue is static, so it holds the value from the latest load: the seed's 22
        // waterings on top of a starting value of 1 give 23.
        assertEquals("23", DreamTreeMainView.dreamValue);
        // Two rows fit on one page, so there is no more footer.
        assertEquals(0, list.getFooterViewsCount());

        // the explanation popup, on a see-through background
        trees.findViewById(R.id.rvDreanTop).performClick();
        // The popup is reached through the application shadow, which records the latest popup
        // window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(trees.getString(R.string.dream_tree_top),
                ((TextView) popup.getContentView().findViewById(R.id.popTopTitle)).getText().toString());
        assertEquals(trees.getResources().getColor(R.color.alpha_00), ((ColorDrawable) popup.getBackground()).getColor());
    }

    private static void writeDream(DreamTreeMainView trees, String dream) {
        trees.findViewById(R.id.rvSignature).performClick();
        // The dream is typed into the latest dialog, so the tap that opens it must come first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(trees.getString(R.string.write_your_dream),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.input)).setText(dream);
        // Refused dreams toast at once, with no wait, while a valid dream is saved through the
        // server further down.
        dialog.findViewById(R.id.btOk).performClick();
    }

    @Test
    public void myDreamIsSavedOnceWithFourToSixtyCharacters() throws Exception {
        DreamGroupTab group = DreamTabs.open("alice", "alice123");
        DreamTreeMainView trees = openTrees(group, 2);
        // Alice's signature is empty because she has not written a dream.
        assertEquals("", trees.signatureText.getText().toString());
        // no dream, no tree of my own
        trees.findViewById(R.id.myDreamImage).performClick();
        assertEquals(trees.getString(R.string.dream_tree_null), DreamTabs.toastText());

        // An empty dream gets its own message, separate from the length error.
        writeDream(trees, "");
        assertEquals(trees.getString(R.string.my_daream_isnull), DreamTabs.toastText());
        // " abc " is five characters with its spaces yet is refused, so the length is counted
        // after trimming: three, below the minimum of four.
        writeDream(trees, " abc ");
        assertEquals(trees.getString(R.string.reg_dream_iserror), DreamTabs.toastText());
        // Six runs of ten digits plus one more is 61 characters, one over the maximum of sixty.
        writeDream(trees, "0123456789012345678901234567890123456789012345678901234567890");
        assertEquals(trees.getString(R.string.reg_dream_iserror), DreamTabs.toastText());

        writeDream(trees, "To see the northern lights");
        // Saving goes to the server, hence the wait for the toast.
        TestHost.await(() -> trees.getString(R.string.save_success).equals(DreamTabs.toastText()));
        assertEquals("To see the northern lights", trees.signatureText.getText().toString());
        // written once: a tap only shows it
        trees.findViewById(R.id.rvSignature).performClick();
        // The toast now differs from both refusals above, showing the dream can no longer be
        // rewritten from here.
        assertEquals(trees.getString(R.string.my_daream_notnull), DreamTabs.toastText());

        // the list opened again has alice's tree, valued 1 like carol's and listed before it
        DreamTabs.back(group);
        // Three rows now: alice's new tree joins bob's and carol's.
        DreamTreeMainView again = openTrees(group, 3);
        // Row 1 is the middle one: bob stays first at 23.
        assertEquals("Alice", text(again.dreamList, 1, R.id.tvDreamName));
        assertEquals("To see the northern lights", again.signatureText.getText().toString());
        // Alice's new tree has no waterings, so dreamValue, reloaded for her, reads 1.
        assertEquals("1", DreamTreeMainView.dreamValue);
    }
}
