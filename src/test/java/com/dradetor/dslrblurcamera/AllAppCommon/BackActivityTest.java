/*
 * A Robolectric test for the exit screen: back is ignored, the yes button shows a dialog whose
 * message holds the app name, and its rate button first toasts when no activity can take the store
 * intent, then starts that intent once a resolver is registered. The no button opens SkipActivity
 * and finishes the exit screen.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {

    @Test
    public void exitScreen() {
        Activity a = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Back is ignored here: nothing finishes and nothing starts.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.btnYes).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("\u2665 For using " + a.getString(R.string.app_name) + " \u2665",
                ((TextView) d.findViewById(R.id.exit_msg)).getText().toString());
        // Never click R.id.exit_dialog: it calls System.exit.

        // No store app: startActivity throws, the rate button shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.findViewById(R.id.send_feedback).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Builds the same intent the rate button sends and registers a store activity for it, so
        // the next click can start it.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.vending";
        ri.activityInfo.name = "Store";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(store, ri);
        d.findViewById(R.id.send_feedback).performClick();
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(store.filterEquals(shadowOf(a).getNextStartedActivity()));

        a.findViewById(R.id.btnNo).performClick();
        assertEquals(SkipActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
