/*
 * Robolectric tests for the dynamics list that the profile's dynamics button opens on the user
 * tab. Each test gets its own stubbed app server from TestHost.setUp and stops it in tearDown. It
 * logs in, opens the user tab and moves between the tab's pages with the helpers from
 * UserGroupTabTest, where page reads the top of the tab's stack. One test pages the list: a failed
 * request for the next page keeps the "more" footer, and a retry adds the rest and drops the
 * footer. The other test covers users with an empty or null dynamics list, who get a toast and
 * stay on the profile.
 */
package com.evteza.douwanView.user;

import static com.evteza.douwanView.user.UserGroupTabTest.back;
import static com.evteza.douwanView.user.UserGroupTabTest.openUserTab;
import static com.evteza.douwanView.user.UserGroupTabTest.page;
import static com.evteza.douwanView.user.UserGroupTabTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class UserDynamicListActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Created before each test and handed back in tearDown, so no server outlives its test.
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    @Test
    public void dynamicsComeTwentyAtATimeThenTheRest() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        UserGroupTab tab = openUserTab(home);
        UserInfoActivity info = (UserInfoActivity) page(tab);
        info.findViewById(R.id.btdynamic).performClick();
        UserDynamicListActivity feed = (UserDynamicListActivity) page(tab);
        // 20 rows and the "more" footer
        TestHost.await(() -> feed.listView.getAdapter() != null && feed.listView.getCount() == 21);
        assertEquals("you started the game Cube Sprint.", feed.listView.getItemAtPosition(0).toString());
        // the next page fails to come: "more" asks for it again
        String url = System.getProperty("douwan.server");
        // The request for the next page is expected to fail because the server property now points
        // at a path that does not answer.
        System.setProperty("douwan.server", url.replace("/app/main", "/none"));
        feed.footerView.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> feed.getString(R.string.not_response).equals(toast()));
        // The property is restored before the second tap, or the retry would fail the same way.
        System.setProperty("douwan.server", url);
        feed.footerView.findViewById(R.id.footerMore).performClick();
        // 20 earlier rows plus 3 more make 23, with no footer left, so the last row is at position
        // 22.
        TestHost.await(() -> feed.listView.getCount() == 23);
        assertEquals(0, feed.listView.getFooterViewsCount());
        assertEquals("you started the game Cube Maze.", feed.listView.getItemAtPosition(22).toString());
        back(home);
        // Back pops only the list, so the same profile instance is on top again.
        assertSame(info, page(tab));
    }

    @Test
    public void userWithoutDynamicsIsToldSo() throws Exception {
        UserGroupTab tab = openUserTab(TestHost.login("dave", "dave123"));
        UserInfoActivity info = (UserInfoActivity) page(tab);
        info.findViewById(R.id.btdynamic).performClick();
        // The toast comes at once, with no wait, and no list page is pushed.
        assertEquals(info.getString(R.string.dynamic_info), toast());
        assertSame(info, page(tab));
        // a user info that carries no list at all is told the same
        DouwanHome home = TestHost.login("dave", "dave123");
        // The null list is set on the session user before this home's user tab is opened, so the
        // new profile reads it.
        MyApplication.getInstance().getUserInfo().setDynamics(null);
        UserInfoActivity none = (UserInfoActivity) page(openUserTab(home));
        // Clearing the first toast keeps the next assertion from passing on the earlier message.
        ShadowToast.reset();
        none.findViewById(R.id.btdynamic).performClick();
        assertEquals(none.getString(R.string.dynamic_info), toast());
    }
}
