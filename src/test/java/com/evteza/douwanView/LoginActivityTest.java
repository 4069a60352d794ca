package com.evteza.douwanView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.evteza.data.store.LocalStore;
import com.evteza.douwanView.common.BottomMenuView;
import com.evteza.stubs.server.AppServer;
import com.evteza.util.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void newInstallShowsGuideLogsInAsGuestAndOpensHomeTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent guideIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        Button go = (Button) guide.findViewById(R.id.btGo);
        for (int i = 0; i < 3; i++) {
            go.performClick();
        }
        assertTrue(guide.isFinishing());
        shadowOf(login).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);

        Intent home = TestHost.awaitStarted(login);
        assertEquals(DouwanHome.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        LocalStore store = new LocalStore(login);
        assertTrue(store.getUserName().startsWith("guest"));
        assertEquals(store.getUserName(), MyApplication.getInstance().getUserInfo().getLoginName());

        DouwanHome douwanHome = Robolectric.buildActivity(DouwanHome.class, home).setup().get();
        assertEquals(BottomMenuView.TAB_HOME, douwanHome.getTabHost().getCurrentTabTag());
        assertNotNull(douwanHome.getLocalActivityManager().getCurrentActivity());
    }
}
