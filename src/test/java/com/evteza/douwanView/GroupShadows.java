package com.evteza.douwanView;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's shadows of ActivityGroup, TabActivity, TabHost and its TabSpec keep tabs and child screens to
 * themselves and never start them. These empty shadows take their place, so the real Android code
 * runs: the tab host starts each tab's screen through the LocalActivityManager.
 */
public final class GroupShadows {

    private GroupShadows() {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends HostedActivityShadow {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
