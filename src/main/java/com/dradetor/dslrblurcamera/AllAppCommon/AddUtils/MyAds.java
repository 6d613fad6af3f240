/*
 * Static interstitial queue that shows an ad between two activities and then opens a target
 * activity. AdRequestQue starts one Facebook preload. AdShowQue stores the source, the target and
 * the fail mode, then shows whichever network is ready, in the order Facebook, AdMob, StartApp, or
 * moves straight to the target. Load failures cascade from Facebook to AdMob to StartApp. Each
 * dismissal callback opens the target and starts a fresh Facebook preload. All state is static and
 * shared, so one of the two public methods must set mContext before any load, and AdShowQue must
 * set source and destination before any dismissal fires.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.AddUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class MyAds {

    /**
     * True once a load cycle has started and no ad has been shown from it. AdShowQue uses it to
     * choose between showing an ad and starting a new AdMob load. It is cleared after a show and
     * when StartApp fails to load.
     */
    static public boolean AdRequestFlag = false;
    static Context mContext;
    /**
     * Compared case-insensitively with "FAIL" in changeActivity to decide whether the source
     * activity is finished. It must not be null.
     */
    private static String Fail;
    private static InterstitialAd AmInterstitialAd;
    private static com.facebook.ads.InterstitialAd FbInterstitialAd;
    private static Activity source;
    private static Class destination;
    /**
     * Set true when a request starts, and false when any network loads, when an ad is shown, or
     * when StartApp fails. This class only writes it.
     */
    public static boolean AdLoadedFlag = false;
    private static StartAppAd startAppAd;

    /**
     * The guard makes repeated calls do nothing until a show or a StartApp failure clears
     * AdRequestFlag.
     */
    public static void AdRequestQue(Context context) {
        mContext = context;
        if (AdRequestFlag == false) {
            AdRequestFlag = true;
            AdLoadedFlag = true;
            loadFbInterstitialAd();
        }

    }

    /**
     * When no cycle is active, this call only starts an AdMob load and neither shows an ad nor
     * opens the target.
     */
    public static void AdShowQue(Context context, Activity activity, Class target, String fail) {
        mContext = context;
        source = activity;
        destination = target;
        Fail = fail;
        if (AdRequestFlag) {
            try {
                // After a show, navigation waits for the network's dismissal callback, which reads
                // the source and destination stored above.
                if (FbInterstitialAd != null && FbInterstitialAd.isAdLoaded()) {
                    FbInterstitialAd.show();
                    AdRequestFlag = false;
                    AdLoadedFlag = false;

                    Fail = fail;
                } else {
                    if (AmInterstitialAd != null && AmInterstitialAd.isLoaded()) {
                        AmInterstitialAd.show();
                        AdRequestFlag = false;
                        AdLoadedFlag = false;

                        Fail = fail;
                    } else {

                        // The flags are cleared before showing. adHidden sets them again,
                        // navigates and preloads.
                        if (startAppAd != null && startAppAd.isReady()) {

                            AdRequestFlag = false;
                            AdLoadedFlag = false;
                            StartAppShowAds();
                        } else {
                            // With nothing ready, the flags stay true, so the next call checks the
                            // networks again.
                            changeActivity(source, destination);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception thrown while checking or showing is only printed, and this call
                // does not navigate.
                e.printStackTrace();
            }
        } else {
            Fail = fail;
            AdRequestFlag = true;
            AdLoadedFlag = true;

            loadAdmobInter();
        }


    }

    private static void loadFbInterstitialAd() {
        // Each call replaces the previous Facebook interstitial with a new instance bound to
        // mContext.
        FbInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        FbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Setting the flags lets the next AdShowQue take the show branch for the ad
                // preloaded on the following lines.
                AdRequestFlag = true;
                AdLoadedFlag = true;
                changeActivity(source, destination);
                loadFbInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook", "Ad failed to load");
                // Fall back to an AdMob interstitial
                loadAdmobInter();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLoadedFlag = false;

                Log.e("Facebook", "Ad Loaded successfully");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });
        FbInterstitialAd.loadAd();
    }

    /**
     * Only loads an AdMob interstitial. AdShowQue shows it later.
     */
    private static void loadAdmobInter() {
        // If construction throws, the exception is printed and loadAd below works on whatever
        // AmInterstitialAd held before.
        try {
            AmInterstitialAd = new InterstitialAd(mContext);
            AmInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        try {

            AmInterstitialAd.loadAd(adRequest);
            AmInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    super.onAdClosed();
                    AdRequestFlag = true;
                    AdLoadedFlag = true;
                    changeActivity(source, destination);
                    loadFbInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    // Wrapped so that an exception from the StartApp load stays inside this
                    // callback.
                    try {
                        StartAppLoadAds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("Admob", "Ad failed to load");
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                    super.onAdOpened();

                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    AdLoadedFlag = false;
                    Log.e("AM", "Ad Loaded successfully");
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * The intent is built from the source activity but started through mContext. The source is
     * finished only when the fail string equals "FAIL" in any case, for example "fail".
     */
    private static void changeActivity(Activity activity, Class target) {
        Intent i = new Intent(activity, target);
        mContext.startActivity(i);
        if (Fail.equalsIgnoreCase("FAIL")) {
            activity.finish();
        }
    }

    private static void StartAppLoadAds() {
        // Every fallback creates a new StartAppAd, which AdShowQue later checks with isReady.
        startAppAd = new StartAppAd(mContext);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                AdLoadedFlag = false;
                Log.e("Start", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Clearing AdRequestFlag makes the next AdShowQue start an AdMob load instead of
                // showing.
                AdRequestFlag = false;
                AdLoadedFlag = false;
                Log.e("Start", "onFailedToReceiveAd");
            }
        });
    }

    /**
     * startAppAd must be non-null. The only caller reaches this after checking isReady.
     */
    private static void StartAppShowAds() {
        startAppAd.showAd(new AdDisplayListener() {

            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adHidden");
                // This mirrors the Facebook and AdMob dismissal handling. adNotDisplayed only
                // logs, so nothing navigates on that path.
                AdRequestFlag = true;
                AdLoadedFlag = true;
                changeActivity(source, destination);
                loadFbInterstitialAd();

            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adDisplayed");


            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adClicked");


            }


            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "adNotDisplayed");

            }
        });
    }
}
