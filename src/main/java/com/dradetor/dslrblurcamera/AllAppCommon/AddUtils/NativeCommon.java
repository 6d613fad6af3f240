/*
 * Loads one native ad for a screen slot and puts either it or a fallback into the given container.
 * The constructor does all the work: it attaches a listener and starts the load, so callers need
 * not keep the instance. The listener routes the outcome: a loaded ad goes to showFbNative, and an
 * error is logged and the same container is handed to SkipActivity.Admob_MEDIUM_RECTANGLE. Each
 * path ends with a view in the container, so one call fills one slot. The class holds no state
 * between calls.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.AddUtils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.CommonUtils;
import com.dradetor.dslrblurcamera.AllAppCommon.SkipActivity;
import com.dradetor.dslrblurcamera.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a native ad in the given container. Facebook is tried first; when it fails, the AdMob
 * rectangle of SkipActivity takes the container.
 */
public class NativeCommon {

    public NativeCommon(final Activity activity, final FrameLayout container) {
        final NativeAd nativeAd = new NativeAd(activity, CommonUtils.FB_NATIVE);
        // The listener has to be set before loadAd runs, because loadAd reports its result to
        // whatever listener the ad holds at that moment.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AddError", "FbNative:-" + adError.getErrorMessage());
                // The fallback gets the same container, so either network fills the same slot.
                SkipActivity.Admob_MEDIUM_RECTANGLE(activity, container);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The captured nativeAd is passed rather than the Ad parameter, because
                // showFbNative needs the NativeAd type to read its text fields.
                showFbNative(activity, nativeAd, container);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Fills fb_native_ad_layout from a loaded ad and makes it the container's only child: the
     * layout is inflated with attachToRoot false and added after removeAllViews.
     */
    public static void showFbNative(Activity activity, NativeAd nativeAd, FrameLayout container) {
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_ad_layout, container, false);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Index 0 puts the AdChoices badge ahead of any children the layout already placed in that
        // container.
        adChoicesContainer.addView(new AdChoicesView(activity, nativeAd, true), 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button react to clicks; the body, social context and sponsored
        // label are left out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // Clearing first drops any earlier ad or placeholder, so repeated loads replace rather
        // than stack.
        container.removeAllViews();
        container.addView(adView);
    }
}
