/*
 * Robolectric tests for the skip screen: each test clears the MyAds flags and launches a fresh
 * SkipActivity. The grid test checks the app list, its store links, the rate and show-more links,
 * and the toasts shown when no store app can take the intents. The skip tests show the offline
 * route going straight to StartActivity and the online route first starting an ad request. The
 * back test shows that the exit prompt can be dismissed, or confirmed to reach BackActivity.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.Activity.ShareActivityTest;
import com.dradetor.dslrblurcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest {
    private Activity a;

    @Before
    public void launch() {
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
        a = Robolectric.buildActivity(SkipActivity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    private String nextClass() {
        return next().getComponent().getClassName();
    }

    @Test
    public void gridRateAndShowMore() {
        RecyclerView rv = a.findViewById(R.id.TrendingAllApps_recycler_view);
        // Seventeen apps are laid out in three columns.
        assertEquals(17, rv.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Position 2 is the third app; its holder exists right after setup because setup has
        // already laid out the grid.
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        // The adapter swallows bind errors: a missing anim/colour/logo leaves the row empty.
        assertEquals("KYC Mobile", ((TextView) row.findViewById(R.id.text_vertival_image)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageview)).getDrawable());
        // Tapping an app's image opens its store page.
        row.findViewById(R.id.imageview).performClick();
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.dradetor.kycmobile", i.getDataString());

        a.findViewById(R.id.reteus).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), next().getDataString());
        a.findViewById(R.id.showmore).performClick();
        assertEquals(CommonUtils.MORE_APPS, next().getDataString());

        // No store app: the app tap and rate each show a toast instead of crashing.
        shadowOf(a.getApplication()).checkActivities(true);
        row.findViewById(R.id.imageview).performClick();
        a.findViewById(R.id.reteus).performClick();
        // Two toasts show that both the app tap and the rate button hit that path.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOffline() {
        // Offline, skip goes straight on with no ad step.
        ShareActivityTest.offline();
        a.findViewById(R.id.btn_skip).performClick();
        assertEquals(StartActivity.class.getName(), nextClass());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipOnlineThroughMyAds() {
        // No request queued: AdShowQue only starts an AdMob request and the screen stays.
        a.findViewById(R.id.btn_skip).performClick();
        assertNull(next());
        assertFalse(a.isFinishing());
        // The click started a request, which now counts as pending.
        assertTrue(MyAds.AdLoadedFlag);
        // A request is pending now (as after Splash): skip goes straight on.
        a.findViewById(R.id.btn_skip).performClick();
        assertEquals(StartActivity.class.getName(), nextClass());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backShowsExitPrompt() {
        // Back shows a prompt instead of leaving; the negative button only closes it.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btnNegative).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        // The positive button opens the exit screen and finishes this one.
        d.findViewById(R.id.btnPositive).performClick();
        assertEquals(BackActivity.class.getName(), nextClass());
        assertTrue(a.isFinishing());
    }
}
