/*
 * Fills a banner container with an ad through a fallback chain that starts in the constructor, so
 * creating the object is the whole call. A Facebook banner is added to the container at once and
 * loaded. If it reports an error, an AdMob smart banner is requested. If that fails as well, a
 * StartApp banner view is appended. The container is the only shared state; the listeners add
 * children to it or clear it.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.AddUtils;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

public class BannerCommon {

    public BannerCommon(final Activity activity, final RelativeLayout app_opti_banner_container) {

        // The Facebook SDK is initialized and an app activation is logged before the Facebook
        // AdView is built from the same activity.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity);
        String FBTestDeviceID = "";
        AdSettings.addTestDevice(FBTestDeviceID);
        // The view joins the container before it loads, so a filled Facebook banner shows with no
        // further work, which is why onAdLoaded is empty.
        AdView adView = new AdView(activity, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        app_opti_banner_container.addView(adView);
        // The listener is attached before loadAd is called, so an early error still reaches the
        // AdMob fallback.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner when the Facebook banner fails
                BannerCommon.this.loadAdmobBanner(activity, app_opti_banner_container);
                Log.e("AddError", "FbAdd:-" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

    }


    private void loadAdmobBanner(final Activity activity, final RelativeLayout app_opti_banner_container) {
        // Final so that the anonymous listener below can place this same view into the container
        // once it loads.
        final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(activity);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The container is not cleared on this path, so the failed Facebook view stays a
                // child next to the StartApp banner.
                Banner adView = new Banner(activity); // Fall back to a StartApp banner
                app_opti_banner_container.addView(adView);
                Log.e("AddError", "Admob load failed");

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                // Clearing first drops the failed Facebook view, so the AdMob banner is the only
                // child left.
                app_opti_banner_container.removeAllViews();
                app_opti_banner_container.addView(mAdView);

            }
        });
    }

}
