/*
 * A Robolectric test for the first-launch intro: ViewPagerActivity is started with the package's
 * launch intent and shows two pages, next moves one page on, and finish saves "True" as the
 * first-time flag and opens the splash screen. A second launch in the same test reads that flag
 * and goes straight to the splash screen without setting up the pager, so its next button is
 * absent. Robolectric resets preferences between tests, so the first launch always sees a fresh
 * install.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Intro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dradetor.dslrblurcamera.AllAppCommon.SplashActivity;
import com.dradetor.dslrblurcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private Activity launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent, as the launcher would send it.
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return (Activity) Robolectric.buildActivity(ViewPagerActivity.class, i).setup().get();
    }

    @Test
    public void introOnFirstLaunchOnly() {
        Activity a = launch();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Next only changes the page; nothing is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.finish).performClick();
        assertEquals("True", new SharedPrefs(a).getIsFirstTimeLoading());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        Activity again = launch();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The repeat launch never inflates the intro layout.
        assertNull(again.findViewById(R.id.next));
    }
}
