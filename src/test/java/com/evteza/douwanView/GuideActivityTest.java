/*
 * Robolectric tests of GuideActivity. Tapping the go button through three guide images stores
 * guide flag "1" and finishes the activity only after the last page, whose button reads begin_now.
 * The back key sends the user to the launcher without finishing the guide or storing the flag.
 */
package com.evteza.douwanView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.evteza.data.store.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void stepsThroughThreePagesThenStoresFlagAndCloses() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity activity = controller.get();
        ImageView image = (ImageView) activity.findViewById(R.id.ivGuide);
        Button go = (Button) activity.findViewById(R.id.btGo);
        LocalStore store = new LocalStore(activity);

        int[] pages = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
            // Only the last page shows the begin_now text on the button.
            assertEquals(i == pages.length - 1, activity.getString(R.string.begin_now).equals(go.getText().toString()));
            // The flag stays unset and the activity stays open until the last page's click.
            assertNull(store.getGuideFlag());
            assertFalse(activity.isFinishing());
            go.performClick();
        }
        // The third click stores "1" and finishes the guide.
        assertEquals("1", store.getGuideFlag());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToTheLauncherAndLeavesTheGuideOpen() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // onKeyDown returns true, so the key is consumed and default back handling does not finish
        // the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        // Leaving through back does not count as finishing the guide.
        assertNull(new LocalStore(activity).getGuideFlag());
    }
}
