/*
 * Robolectric tests for the near-people list, run against a fresh AppServer for each test. One
 * account pages through the list, moves the simulated GPS location, searches by name and opens a
 * profile. The other account lacks coins and is sent to the pay centre instead. Each test logs in
 * through TestHost and opens the friends tab, whose current activity is a NearGroupTab; that
 * group's own current activity is the list screen. The list fills after the calls return, so
 * counts and rows are polled with TestHost.await.
 */
package com.evteza.douwanView.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.evteza.douwanView.DouwanHome;
import com.evteza.douwanView.R;
import com.evteza.douwanView.TestHost;
import com.evteza.douwanView.friend.FriendInfoView;
import com.evteza.douwanView.friend.FriendMianViewTest;
import com.evteza.douwanView.pay.PayMainActivity;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NearFrientListViewTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because tearDown must stop the same instance this test started.
        server = TestHost.setUp();
    }

    @After
    public void tearDown() {
        TestHost.tearDown(server);
    }

    /** The friends tab opens on the near tab; returns its group. */
    private static NearGroupTab openNear(DouwanHome home) throws InterruptedException {
        // The cast relies on the friends tab opening with the near group current, and fails with
        // ClassCastException otherwise.
        return (NearGroupTab) FriendMianViewTest.openFriendsTab(home).getCurrentActivity();
    }

    private static RankUser row(ListView list, int position) {
        // The cast assumes the list hands out RankUser items at every position these tests read.
        return (RankUser) list.getItemAtPosition(position);
    }

    @Test
    public void nearListPagesFromThePhonesPlaceSearchesAndOpensAProfile() throws Exception {
        DouwanHome home = TestHost.login("alice", "alice123");
        NearGroupTab group = openNear(home);
        NearFrientListView view = (NearFrientListView) group.getCurrentActivity();
        // the phone knows no place: the list is measured from alice's last known one
        TestHost.await(() -> view.listView.getCount() == 21);
        assertEquals("Fan 01", row(view.listView, 0).getNickname());
        assertEquals("0.11km", row(view.listView, 0).getDistance());
        // The footer's more button asks for the next page, and the count grows from 21 to 24, with
        // the new last row read at position 23.
        view.footer.findViewById(R.id.footerMore).performClick();
        TestHost.await(() -> view.listView.getCount() == 24);
        assertEquals("Carol", row(view.listView, 23).getNickname());

        // now the phone is where Fan 10 lives; search "fan 1" (Fan 10 to Fan 19)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.4737);
        here.setLatitude(31.2404);
        LocationManager locations = (LocationManager) view.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow location manager first, so the simulated location is
        // available from that provider.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // The search button opens a dialog; its input field and OK button are reached through the
        // latest dialog's window.
        view.findViewById(R.id.btToSearch).performClick();
        ((EditText) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.input)).setText("fan 1");
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btOk).performClick();
        // Ten matches for the query; distances are now measured from the simulated location, so
        // the first row sits at 0.00km.
        TestHost.await(() -> view.listView.getCount() == 10);
        assertEquals("Fan 10", row(view.listView, 0).getNickname());
        assertEquals("0.00km", row(view.listView, 0).getDistance());

        // Position 1 opens the second match's profile inside the near group, where it becomes the
        // current activity.
        view.listView.performItemClick(null, 1, 1);
        FriendInfoView info = (FriendInfoView) group.getLocalActivityManager().getCurrentActivity();
        // The profile fills in later, so the test waits for its nickname before checking the
        // distance text.
        TestHost.await(() -> "Fan 11".equals(((TextView) info.findViewById(R.id.tvnickname)).getText().toString()));
        assertEquals("0.11km", ((TextView) info.findViewById(R.id.tvDistance)).getText().toString());
        // Back is handled by the home, which returns true when it consumes the key; the profile's
        // decor view then has no parent, so it is gone from the group's window.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(null, info.getWindow().getDecorView().getParent());
    }

    @Test
    public void withoutEnoughCoinsTheNearListOffersToTopUp() throws Exception {
        DouwanHome home = TestHost.login("carol", "carol123");
        NearGroupTab group = openNear(home);
        NearFrientListView view = (NearFrientListView) group.getCurrentActivity();
        // For an account without enough coins no rows are loaded, and the top-up prompt is already
        // showing, so no await is needed.
        assertEquals(0, view.listView.getCount());
        TextView offer = (TextView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.msg);
        assertEquals("You need at least 10 coins to see the people near you. Top up now?", offer.getText().toString());
        // Yes on the prompt starts the pay centre inside the same near group, under the tag
        // paymain.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btYes).performClick();
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof PayMainActivity);
        assertTrue(group.isShowing("paymain"));
    }
}
