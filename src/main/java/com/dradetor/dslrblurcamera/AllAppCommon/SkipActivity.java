/*
 * Reached from BackActivity's No button, it shows the same app grid, rate and more-apps links, and
 * a shimmering skip button that leads to StartActivity. onCreate creates and loads a Facebook
 * native ad; onResume then attaches a listener and loads it again. That listener records success
 * in Fbflag, or on failure fills exit_dialog_ads with an AdMob medium rectangle. Back opens an
 * exit prompt whose ad slot shows the Facebook ad when Fbflag is set; confirming opens
 * BackActivity and finishes this screen. Skip goes through MyAds.AdShowQue when online and
 * MyAds.AdLoadedFlag is false; otherwise it starts StartActivity directly.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.NativeCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.SmallCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.CommonAllApp;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.MoreAppBannerAdapter;
import com.dradetor.dslrblurcamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;

public class SkipActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This instance. It is the Context used by the AdMob fallback in onError and the activity
     * passed to MyAds.AdShowQue.
     */
    public AppCompatActivity activity;
    ShimmerTextView  btn_skip;
    TextView reteus, showmore;
    NativeAd nativeAd;
    /**
     * Set true only in onAdLoaded and false only in onError; showPromptDlg reads it to choose how
     * to fill the prompt's ad slot.
     */
    private Boolean Fbflag = false;
    ConnectionDetector cd;
    Shimmer shimmer;
    /**
     * Reassigned each time showPromptDlg builds a prompt; onError in FbNativeAdd fills whichever
     * container it holds at that moment.
     */
    FrameLayout exit_dialog_ads;
    /**
     * Request code passed with the BackActivity launch in showPromptDlg.
     */
    private static final int REQ_BACK = 456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);

        cd = new ConnectionDetector(this);
        activity = this;
        // Loading starts here before any listener is attached; onResume adds the listener and
        // calls loadAd again.
        nativeAd = new NativeAd(this, CommonUtils.FB_NATIVE);
        nativeAd.loadAd();

        // Same 17 listings as BackActivity, shown in three columns (five full rows plus two).
        ArrayList<CommonAllApp> Data = new ArrayList<>();
        Data.add(new CommonAllApp("Area Calculator", "com.dradetor.areacalculator", R.drawable.dradetor_areacalculator));
        Data.add(new CommonAllApp("Caller Name & Location Tracker", "com.dradetor.callernamelocation", R.drawable.dradetor_callername));
        Data.add(new CommonAllApp("KYC Mobile", "com.dradetor.kycmobile", R.drawable.dradetor_kyc));
        Data.add(new CommonAllApp("Remote Control For All Device", "com.dradetor.remotecontrolforalldevice", R.drawable.dradetor_remotecontrol));
        Data.add(new CommonAllApp("Artwork Selfie Photo Editor ", "com.dradetor.artworkselfieeditor", R.drawable.dradetor_artwork));
        Data.add(new CommonAllApp("Document Scanner : Camera Scanner", "com.dradetor.documentscanner", R.drawable.dradetor_documentscanner));
        Data.add(new CommonAllApp("Color Phone Call Screen Theme - Call Flash & LED", "com.dradetor.colorphonecallscreen", R.drawable.dradetor_colorscreen));
        Data.add(new CommonAllApp("Universal Remote Control for All : Smart Remote", "com.dradetor.smartremotecontrol", R.drawable.dradetor_universalremote));
        Data.add(new CommonAllApp("Traditional Couple Photo Suit : Wedding Suit Editor", "com.dradetor.traditionalcouplephotosuit", R.drawable.dradetor_couplesuit));
        Data.add(new CommonAllApp("Girls Mobile Number: Girls Numbers Finder", "com.dradetor.girlsmobilenumber", R.drawable.dradetor_girlsnumber));
        Data.add(new CommonAllApp("Man Hair Mustache Style : Boy Photo Editor", "com.dradetor.manhairmustachestyle", R.drawable.dradetor_manhair));
        Data.add(new CommonAllApp("Background Remover Pro : Background Eraser changer", "com.dradetor.backgroundremover", R.drawable.dradetor_bgremover));
        Data.add(new CommonAllApp("Village Photo Frames", "com.dradetor.villagephotoframes", R.drawable.dradetor_villagephoto));
        Data.add(new CommonAllApp("PDF Maker - Document Converter", "com.dradetor.pdfmaker", R.drawable.dradetor_pdfmacker));
        Data.add(new CommonAllApp("RTO View Vehicle Details", "com.dradetor.rtovihecledetail", R.drawable.dradetor_rtodetail));
        Data.add(new CommonAllApp("Voice Typing in All Language: Speech to Text", "com.dradetor.voicetypinginalllanguage", R.drawable.dradetor_voicetypng));
        Data.add(new CommonAllApp("USB Driver for Android", "com.dradetor.usbdriverforandroid", R.drawable.dradetor_usbdriver));

        RecyclerView myrecylview = findViewById(R.id.TrendingAllApps_recycler_view);
        myrecylview.setLayoutManager(new GridLayoutManager(this, 3));
        MoreAppBannerAdapter mymoreapp_adapter = new MoreAppBannerAdapter(Data, this);
        myrecylview.setAdapter(mymoreapp_adapter);


        reteus = findViewById(R.id.reteus);
        showmore = findViewById(R.id.showmore);

        reteus.setOnClickListener(this);
        showmore.setOnClickListener(this);

        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);


        // The shimmer animation on the skip button's text starts as soon as the screen is created.
        shimmer = new Shimmer();
        shimmer.start(btn_skip);

        RelativeLayout bannerad = findViewById(R.id.BannerContainer);
        BannerCommon ad_common = new BannerCommon(this, bannerad);


        FrameLayout admodsamall = findViewById(R.id.NativeContainar);
        SmallCommon fbandadmobsmall = new SmallCommon(this, admodsamall);

    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including right after onCreate, so the listener
        // is re-set and a new ad load requested each time.
        super.onResume();
        FbNativeAdd();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the prompt's positive button navigates away.
        showPromptDlg();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.reteus:

                // Opens this app's store page; a missing store app gives a toast rather than a
                // crash.
                CommonUtils.ratingDialog(this);

                break;
            case R.id.showmore:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtils.MORE_APPS)));
                break;

            case R.id.btn_skip:

                // Three outcomes: offline starts StartActivity and finishes; online with
                // AdLoadedFlag false hands this, the same object as activity, StartActivity.class
                // and "Fail" to MyAds.AdShowQue; online with the flag true starts StartActivity
                // and finishes. The AdShowQue branch does not call finish here.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, StartActivity.class, "Fail");
                    } else {
                        Intent intent = new Intent(this, StartActivity.class);
                        startActivity(intent);
                        finish();

                    }
                } else {
                    Intent intent = new Intent(this, StartActivity.class);
                    startActivity(intent);
                    finish();

                }

                break;

        }
    }


    private void showPromptDlg() {

        // A new dialog and layout are built on every back press, so exit_dialog_ads points at a
        // fresh, empty-of-earlier-ads container each time.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.layout_exit_dialog, null);

        builder.setView(dialog_view);

        TextView btnPositive = (TextView) dialog_view.findViewById(R.id.btnPositive);
        TextView btnNegative = (TextView) dialog_view.findViewById(R.id.btnNegative);

        exit_dialog_ads = dialog_view.findViewById(R.id.exit_dialog_ads);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the prompt, opens the exit confirmation screen and finishes this one at once.
                builder.dismiss();
                Intent intent = new Intent(SkipActivity.this, BackActivity.class);
                // finish() runs right after the launch, so this screen is gone once BackActivity
                // opens.
                startActivityForResult(intent, REQ_BACK);
                finish();

            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // When the Facebook ad has loaded, showFbNative renders it into the slot; any exception is
        // printed and the prompt still shows. Otherwise the slot is only made visible, showing
        // what the layout holds or what onError adds later.
        if (nativeAd != null) {
            if (Fbflag) {

                try {
                    NativeCommon.showFbNative(SkipActivity.this, nativeAd, exit_dialog_ads);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                exit_dialog_ads.setVisibility(View.VISIBLE);
            }
        }
        builder.show();
    }

    /**
     * Replaces any previous listener and requests a new load, so Fbflag reflects the latest
     * outcome; an exception during setup is caught and ignored.
     */
    private void FbNativeAdd() {
        try {
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Marks the Facebook ad unavailable and places an AdMob rectangle in the
                    // current exit_dialog_ads; any exception from that is ignored.
                    Fbflag = false;
                    // Ad failed to load
                    Log.e("Fbnative", "errotloadAd");
                    try {
                        Admob_MEDIUM_RECTANGLE(activity, exit_dialog_ads);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // From here on showPromptDlg renders nativeAd instead of the fallback.
                    Fbflag = true;
                    // Ad is loaded and ready to be displayed
                    Log.e("Fbnative", "loadAd");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Clears the container, adds a new MEDIUM_RECTANGLE AdView using the ADMOB_RECTANGLE unit, and
     * loads it with a default AdRequest.
     */
    public static void Admob_MEDIUM_RECTANGLE(final Context ctx, final FrameLayout add_opti_og_native_ad_container) {
        final AdView adView = new AdView(ctx);
        adView.setAdUnitId(CommonUtils.ADMOB_RECTANGLE);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        add_opti_og_native_ad_container.removeAllViews();
        add_opti_og_native_ad_container.addView(adView);

        AdRequest mAdRequest = new AdRequest.Builder().build();
        adView.loadAd(mAdRequest);

        // Only onAdFailedToLoad does anything; the other callbacks are empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // On failure a custom layout is inflated without a parent, so its root layout
                // parameters are dropped, and appended after the AdView rather than replacing it.
                final View customView = LayoutInflater.from(ctx).inflate(R.layout.customadd, null);
                add_opti_og_native_ad_container.addView(customView);
                Button button = (Button) customView.findViewById(R.id.install_btn);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The install button opens another app's store listing through ctx with
                        // ACTION_VIEW.
                        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dradetor.rtovihecledetail"));
                        ctx.startActivity(appStoreIntent);
                    }
                });

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });


    }


}
