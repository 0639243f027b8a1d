/*
 * Checks the launch path. The splash screen starts nothing within 1.9 s and is finishing by 2.1 s.
 * The main screen it started then shows each of the four tab fragments in turn, visible in the
 * realtabcontent container.
 */
package com.caldetec.mobile;

import android.support.v4.app.Fragment;

import com.caldetec.mobile.ui.activity.AppStartActivity;
import com.caldetec.mobile.ui.activity.MainActivity;
import com.caldetec.mobile.ui.fragment.HomeFragmentNew;
import com.caldetec.mobile.ui.fragment.InfoFragment;
import com.caldetec.mobile.ui.fragment.LiveFragment;
import com.caldetec.mobile.ui.fragment.MineFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheMainScreenWhoseFourTabsOpen() {
        AppStartActivity splash = launch(AppStartActivity.class);
        advance(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing 1900 ms and then 200 ms pins the splash delay between those two times.
        advance(200);
        assertTrue(splash.isFinishing());
        MainActivity main = follow(MainActivity.class);

        Class[] tabs = {HomeFragmentNew.class, InfoFragment.class, LiveFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are selected directly; idle lets the fragment transaction commit before the
            // container is queried.
            main.selectTab(i);
            idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isVisible());
        }
    }
}
