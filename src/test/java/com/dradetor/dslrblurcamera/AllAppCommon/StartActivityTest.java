/*
 * Launches a fresh StartActivity before each test and checks, through the intents it starts, its
 * permission request, its rate, start, back and share actions, and its horizontal list of other
 * apps. next() pops the latest started intent, so each assertion sees only what the last action
 * started. packages() snapshots the current order of a.allApps, so a reshuffle shows up as a
 * changed list.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.Activity.MainActivity;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.CommonAllApp;
import com.dradetor.dslrblurcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity a;

    @Before
    public void launch() {
        // Cleared before setup() so that flag values left by another test cannot reach this
        // activity's startup.
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
        a = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    private List<String> packages() {
        List<String> l = new ArrayList<>();
        for (CommonAllApp app : a.allApps) l.add(app.getPackageName());
        return l;
    }

    @Test
    public void permissionsStartRateBack() {
        // containsAll lets the request carry these three permissions in any order, alongside
        // others.
        List<String> asked = Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));

        a.findViewById(R.id.rate).performClick();
        // The store link points at this app's own package.
        assertEquals("market://details?id=" + a.getPackageName(), next().getDataString());

        MyAds.AdLoadedFlag = true; // online, as SplashActivity leaves it
        a.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Start hands over to MainActivity and closes this screen.
        assertTrue(a.isFinishing());

        // Back is still handled after finishing and leads to SkipActivity.
        a.onBackPressed();
        assertEquals(SkipActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void shareChooser() throws Exception {
        a.findViewById(R.id.share).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the checks below look inside
        // it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(a.getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id="
                + a.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri img = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is read back through the content resolver and compared with the banner
        // only by size, so PNG or JPEG re-encoding cannot fail the test.
        Bitmap shared = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(img));
        Bitmap banner = BitmapFactory.decodeResource(a.getResources(), R.drawable.img_banner);
        assertEquals(banner.getWidth(), shared.getWidth());
        assertEquals(banner.getHeight(), shared.getHeight());
    }

    @Test
    public void moreAppsListOpensStoreThenReshuffles() {
        RecyclerView rv = a.findViewById(R.id.default_recycler);
        // The adapter holds 17 apps and lays them out in one horizontal row.
        assertEquals(17, rv.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) rv.getLayoutManager()).getOrientation());
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so setup()
        // must already have bound position 1.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(a.allApps.get(1).getAppName(),
                ((TextView) row.findViewById(R.id.text_vertival_image)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageview)).getDrawable());

        List<String> before = packages();
        row.findViewById(R.id.imageview).performClick();
        assertEquals("market://details?id=" + before.get(1), next().getDataString());
        // The reshuffle runs 500 ms after the click. At 499 ms the order is unchanged, and one
        // more millisecond triggers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(before, packages());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotEquals(before, packages()); // same order again: 1 in 17!

        // With checkActivities on, startActivity throws ActivityNotFoundException when no
        // installed activity resolves the market intent. The click handler must catch that and
        // toast.
        shadowOf(a.getApplication()).checkActivities(true); // no store app: a toast, no crash
        // The holder is fetched again because the reshuffle may have rebound the rows. The row's
        // label runs the same store action as its image.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_vertival_image).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
