package com.evteza.douwanView;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app hosts its screens in ActivityGroups and a TabActivity. Robolectric's own shadow answers
 * getParent() with null for a screen that a LocalActivityManager started; this one answers the real
 * parent, as Android does.
 */
@Implements(Activity.class)
public class HostedActivityShadow extends ShadowActivity {

    @RealObject
    private Activity real;

    @Implementation
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
    }
}
