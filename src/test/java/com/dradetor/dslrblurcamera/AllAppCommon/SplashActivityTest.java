/*
 * Runs SplashActivity under Robolectric and checks that, after about one second, it starts
 * SkipActivity once and finishes. The test runs both offline and online. The MyAds flags are
 * static and shared by every test, so reset() clears them before each run.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradetor.dslrblurcamera.Activity.ShareActivityTest;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void reset() {
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
    }

    // setup() itself advances the clock by a frame (~15 ms), so the edges are 900/1000 ms.
    private Activity runSplash() {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Nothing may start before the delay ends.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SkipActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes the intent it returns off the queue, so a second null
        // proves Skip was started only once.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void offlineGoesToSkip() {
        ShareActivityTest.offline();
        runSplash();
        // Offline, the splash must leave the request flag unset, unlike the online case below.
        assertFalse(MyAds.AdRequestFlag);
    }

    @Test
    public void onlineAdChainEndsInSkipOnce() {
        runSplash();
        // onResume queued an interstitial request, which Skip and Start rely on.
        assertTrue(MyAds.AdRequestFlag && MyAds.AdLoadedFlag);
    }
}
