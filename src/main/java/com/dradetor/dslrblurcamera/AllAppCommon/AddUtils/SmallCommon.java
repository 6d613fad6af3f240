/*
 * The constructor starts the whole process: it registers a listener and then starts an
 * asynchronous Facebook load. What ends up in the container depends on which callback fires. On
 * success the shared NativeCommon renderer fills the container. On failure a standard AdMob banner
 * replaces the container's content.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.AddUtils;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.dradetor.dslrblurcamera.AllAppCommon.CommonUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Builds a small native ad in the given container. Facebook is tried first; when it fails, an
 * AdMob banner takes the container.
 */
public class SmallCommon {

    public SmallCommon(final Activity activity, final FrameLayout container) {
        // Uses the small-native placement ID, not the FB_NATIVE one that NativeCommon uses.
        final NativeAd nativeAd = new NativeAd(activity, CommonUtils.FB_SMALL_NATIVE);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AddError", "FbSmallNative:-" + adError.getErrorMessage());
                // The fallback runs only on a Facebook error, so a single request never shows both
                // networks.
                loadAdmobBanner(activity, container);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The small ad reuses the same inflated layout and click wiring as the full native
                // ad.
                NativeCommon.showFbNative(activity, nativeAd, container);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The listener is set before loading starts, so no callback is missed.
        nativeAd.loadAd();
    }

    private void loadAdmobBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(CommonUtils.ADMOB_BANNER);
        // Clearing first makes the banner the container's only child.
        container.removeAllViews();
        container.addView(adView);
        // The banner is attached before its request is built and loaded.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
