/*
 * Robolectric tests for the ad containers and the MyAds gate; setup clears MyAds' two static flags
 * and points imageGetPath at a "none" folder under external storage. containersFallBack launches
 * MainActivity and MyCollections and, after idling the main looper, checks which ad views each
 * container holds once the earlier ad sources report no fill. myAdsGatesOnline walks the flag
 * states in order: with no request a click only starts one, with a request pending the gate opens,
 * and with a request made but nothing loaded MyAds opens the destination itself. The last part
 * shows that AdRequestQue does nothing while AdRequestFlag is already set.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.AddUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.dradetor.dslrblurcamera.Activity.MainActivity;
import com.dradetor.dslrblurcamera.Activity.MyCollections;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
        // Collection screens then read from a folder that the tests never write to.
        CommonUtilities.imageGetPath = Environment.getExternalStorageDirectory() + "/none";
    }

    private static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static void opens(Activity a, Class<?> cls, boolean finishes) {
        assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // finishes tells whether the source screen should also have finished.
        assertEquals(finishes, a.isFinishing());
    }

    @Test
    public void containersFallBack() {
        MainActivity main = launch(MainActivity.class);
        // Idles so the no-fill callbacks posted to the main looper run and add their fallback
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        // BannerCommon: Facebook no-fill -> AdMob banner, whose late no-fill adds a StartApp Banner
        ViewGroup banner = main.findViewById(R.id.BannerContainer);
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(banner.getChildAt(1) instanceof Banner);
        // NativeCommon: Facebook no-fill -> SkipActivity.Admob_MEDIUM_RECTANGLE, whose no-fill adds the promo card
        ViewGroup box = main.findViewById(R.id.NativeContainar);
        assertEquals(2, box.getChildCount());
        assertTrue(box.getChildAt(0) instanceof AdView);
        // The promo card's install button opens a store page for another app.
        box.getChildAt(1).findViewById(R.id.install_btn).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dradetor.rtovihecledetail"),
                shadowOf(main).getNextStartedActivity().getData());

        // SmallCommon: Facebook no-fill -> AdMob banner
        MyCollections col = launch(MyCollections.class);
        ViewGroup small = col.findViewById(R.id.NativeContainar);
        // The small slot holds only the AdMob banner, with no further fallback.
        assertEquals(1, small.getChildCount());
        assertTrue(small.getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) col.findViewById(R.id.BannerContainer)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void myAdsGatesOnline() {
        MyCollections col = launch(MyCollections.class);
        // nothing requested yet: AdShowQue only starts a request, the screen stays
        col.findViewById(R.id.backBtn).performClick();
        assertNull(shadowOf(col).getNextStartedActivity());
        assertFalse(col.isFinishing());
        // After the first click both flags are set: a request was made and counts as pending.
        assertTrue(MyAds.AdRequestFlag && MyAds.AdLoadedFlag);
        // a request pending (AdLoadedFlag): the gate opens directly
        col.findViewById(R.id.backBtn).performClick();
        opens(col, MainActivity.class, true);

        // requested, nothing ready: MyAds opens the destination; "Fail" finishes the source, "" does not
        MyAds.AdLoadedFlag = false;
        col = launch(MyCollections.class);
        // From the home button the gate opens MainActivity and finishes the collections screen.
        col.findViewById(R.id.homeBtn).performClick();
        opens(col, MainActivity.class, true);
        MainActivity main = launch(MainActivity.class);
        // The collections button opens its screen but leaves MainActivity running.
        main.findViewById(R.id.collections).performClick();
        opens(main, MyCollections.class, false);

        // AdRequestQue loads only once
        MyAds.AdRequestFlag = false;
        MyAds.AdRequestQue(main);
        assertTrue(MyAds.AdRequestFlag && MyAds.AdLoadedFlag);
        MyAds.AdLoadedFlag = false;
        // AdRequestFlag is still set, so this second call leaves AdLoadedFlag false.
        MyAds.AdRequestQue(main);
        assertFalse(MyAds.AdLoadedFlag);
    }
}
