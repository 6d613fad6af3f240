/*
 * Shows a splash screen and, one second later, either goes straight on to SkipActivity when there
 * is no connection or runs an interstitial chain when there is one. The chain tries a Facebook
 * Audience Network interstitial first, falls back to AdMob when it reports an error, and falls
 * back to StartApp when AdMob fails to load. Closing or dismissing any of these ads, or StartApp
 * failing to display, leads to callHome, which opens SkipActivity and finishes the splash.
 * onResume separately queues ad requests through MyAds whenever the device is online.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.R;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class SplashActivity extends AppCompatActivity {
    /**
     * Facebook interstitial, created anew in loadInterstitialAd; its listener decides between
     * showing it and falling back to AdMob.
     */
    com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * AdMob interstitial created in displayAdMobInAd and read again by displayInterstitial once
     * its load finishes.
     */
    private InterstitialAd interstitial;
    AppCompatActivity activity;
    ConnectionDetector cd;
    /**
     * StartApp ad bound to this activity, used only as the last fallback in loadStartAppInter.
     */
    StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before its own splash and automatic interstitials are switched
        // off, so StartApp ads here come only from loadStartAppInter.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_splash);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // cd is needed by onResume and by the delayed check; onCreate sets it before onResume runs
        // in the activity lifecycle.
        cd = new ConnectionDetector(this);
        activity = this;
        AdSettings.addTestDevice("");
        waitFor1sec();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start too, since onResume follows onCreate; offline nothing is queued.
        if (cd.isConnectingToInternet())
            MyAds.AdRequestQue(activity);
    }

    /**
     * The connection is checked when the delayed Runnable fires, not when onCreate runs, so going
     * offline during the 1000 ms wait skips the ads.
     */
    private void waitFor1sec() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cd.isConnectingToInternet()) {
                    loadInterstitialAd();
                } else {
                    callHome();
                }
            }
        }, 1000);
    }

    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissing the Facebook ad is the normal way out of the splash on this path.
                callHome();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                // Any Facebook load or show error moves to the second step, AdMob.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, with no user action.
                interstitialAd.show();
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdRequest adRequestInterstitial = new AdRequest.Builder().addTestDevice("").build();
        interstitial.loadAd(adRequestInterstitial);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // An AdMob load failure hands over to StartApp, the last step of the chain.
                loadStartAppInter();
                Log.e("AM", "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        interstitial.loadAd(adRequestInterstitial);
    }

    /**
     * Shows the AdMob ad only when isLoaded reports true; any exception leaves nothing shown.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The load callbacks only log; navigation is decided by the display listener passed to showAd.
     */
    public void loadStartAppInter() {

        startAppAd.loadAd(new AdEventListener() {

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                Log.e("Start", "onFailedToReceiveAd");
            }

            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
            }

        });

        startAppAd.showAd(new AdDisplayListener() {

            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                callHome();

            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                // When StartApp cannot display an ad the user still moves on instead of staying on
                // the splash.
                callHome();
            }


            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

            }


            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

            }

        });
    }

    /**
     * finish removes the splash from the back stack, so Back from SkipActivity does not return
     * here.
     */
    private void callHome() {
        startActivity(new Intent(SplashActivity.this, SkipActivity.class));
        finish();
    }
}
