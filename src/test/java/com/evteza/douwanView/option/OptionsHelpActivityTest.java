/*
 * Robolectric test of the help screen, opened as menu 2 of the more tab. Its list shows the
 * helptitle string array, and a tapped row opens the matching helpcontent entry in a content
 * screen inside the same group. Back then returns to the list. Titles and contents are read from
 * resources, so the test follows the arrays rather than fixed strings.
 */
package com.evteza.douwanView.option;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.more.MenuMoreGroupTab;
import com.evteza.douwanView.more.MenuMoreGroupTabTest;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class OptionsHelpActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.setUp();
    }

    @After
    public void stopServer() {
        TestHost.tearDown(server);
    }

    @Test
    public void helpListsTheTopicsAndOpensOnesText() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        MenuMoreGroupTab group = MenuMoreGroupTabTest.openMoreTab(home);
        MenuMoreGroupTabTest.tapMenu(group, 2);
        OptionsHelpActivity help = (OptionsHelpActivity) group.getLocalActivityManager().getCurrentActivity();
        String[] titles = help.getResources().getStringArray(R.array.helptitle);
        ListView list = (ListView) help.findViewById(R.id.lv);
        // One list row per title; row 2 is inflated directly from the adapter to check its text.
        assertEquals(titles.length, list.getAdapter().getCount());
        assertEquals(titles[2], ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.tvMsg)).getText().toString());

        // Position 2 must select index 2 of both arrays, so the content screen's title and body
        // come from the same index.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("helpcontentactivity", MenuMoreGroupTabTest.topTag(group));
        OptionsContentActivity content = (OptionsContentActivity) group.getLocalActivityManager().getCurrentActivity();
        assertEquals(titles[2], ((TextView) content.findViewById(R.id.helptitle)).getText().toString());
        assertEquals(help.getResources().getStringArray(R.array.helpcontent)[2],
                ((TextView) content.findViewById(R.id.helpcontent)).getText().toString());

        // Back pops only the content screen off the group's stack.
        MenuMoreGroupTabTest.pressBack(home);
        assertEquals("helpactivity", MenuMoreGroupTabTest.topTag(group));
    }
}
