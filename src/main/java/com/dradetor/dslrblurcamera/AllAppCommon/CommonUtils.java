/*
 * Holds static values shared across screens: a bitmap slot, the developer-page URL opened by
 * SkipActivity, ad unit and placement IDs passed to the ad SDKs, and helpers that open a store
 * page.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

public class CommonUtils {


    /**
     * Static, so one bitmap per process is shared by every screen that reads or writes it, and it
     * stays reachable until replaced or set to null.
     */
    public static Bitmap finalBitmap;
    /**
     * Not final, so it can be reassigned at run time; SkipActivity's showmore button opens it with
     * ACTION_VIEW.
     */
    public static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Dradetor+Technology";

    /**
     * Uses the calling activity's own package name, so it opens this app's listing; no dialog is
     * involved despite the name.
     */
    public static void ratingDialog(final Activity acc) {
        openStorePage(acc, acc.getPackageName());
    }

    /**
     * Opens packageName's store page. Like gotoStoreRate in BackActivity, a missing store app ends
     * in a toast.
     */
    public static void openStorePage(Context ctx, String packageName) {
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(ctx, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public static final String TestDeviceFB = "";
    public static final String TESTDEVICE_ID = "";

    /**
     * SkipActivity reads ADMOB_RECTANGLE for its fallback AdView and FB_NATIVE for its exit-prompt
     * NativeAd.
     */
    public static final String ADMOB_INTERSTITIAL = "ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String ADMOB_BANNER = "ADMOB_BANNER_UNIT_ID";
    public static final String ADMOB_RECTANGLE = "ADMOB_RECTANGLE_UNIT_ID";

    public static final String StartApp = "STARTAPP_APP_ID";
    public static final String FB_BANNER = "FB_BANNER_PLACEMENT_ID";
    public static final String FB_NATIVE = "FB_NATIVE_PLACEMENT_ID";
    public static final String FB_SMALL_NATIVE = "FB_SMALL_NATIVE_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL = "FB_INTERSTITIAL_PLACEMENT_ID";

}
