/*
 * Static helpers that place Facebook and Google ads into the app's screens. Interstitials go
 * through one static slot. getpreloadFullAds fills it on first use, showFullscreenAds shows it
 * once loaded and refills it, and preloadFullScreenAds always replaces it with a freshly loading
 * ad. Native ads load asynchronously and are inflated into the caller's NativeAdLayout only from
 * the load callback.
 */
package com.syrarex.heart.music.video.status.maker.Extera;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syrarex.heart.music.video.status.maker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad placements. One Facebook interstitial is kept preloaded for the screens to show;
 * whoever shows it calls {@link #preloadFullScreenAds(Activity)} to get the next one. Native ads
 * fill a NativeAdLayout with layout nativead_layout_small, and the banner is a Google AdView.
 */
public class AdsPlacements {

    /**
     * The only shared state: the interstitial being preloaded or ready, or null before the first
     * preload. It is built on the application context, so the static field holds no activity.
     */
    private static InterstitialAd sPreloadedAd;

    /**
     * Shows the preloaded interstitial if it has loaded, then preloads the next one. The shown ad
     * gets a listener of its own, so one a screen set earlier does not run.
     */
    public static void showFullscreenAds(Activity activity) {
        InterstitialAd interstitialAd = getpreloadFullAds(activity);
        // If the ad has not finished loading, nothing is shown and no new preload starts, so the
        // same ad is tried again on the next call.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.setAdListener(new EmptyInterstitialListener());
            interstitialAd.show();
            // Starts loading the next ad right after show(), so the slot already holds a different
            // ad while this one is on screen.
            preloadFullScreenAds(activity);
        }
    }

    /**
     * Loads an interstitial of its own and shows it as soon as it has loaded. For a screen that
     * opens before the preloaded ad can be ready.
     */
    public static void showFullscreenAds1(Activity activity) {
        // This ad is not stored in sPreloadedAd, so it leaves the preloaded one alone.
        final InterstitialAd interstitialAd = new InterstitialAd(activity.getApplicationContext(),
                activity.getString(R.string.facebook_Interstitial));
        interstitialAd.setAdListener(new EmptyInterstitialListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // show() runs as soon as loading ends, wherever the user is by then; a failed load
                // reaches the empty onError and nothing is shown.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The preloaded interstitial, never null: one is made and loaded if there is none yet. It may
     * not have loaded yet, so callers check isAdLoaded() before show().
     */
    public static InterstitialAd getpreloadFullAds(Activity activity) {
        // Only the first call preloads here; later calls return whatever the slot holds, loaded or
        // not.
        if (sPreloadedAd == null) {
            preloadFullScreenAds(activity);
        }
        return sPreloadedAd;
    }

    /**
     * Makes and loads a new interstitial as the preloaded one. An ad being shown keeps its own
     * listener.
     */
    public static void preloadFullScreenAds(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity.getApplicationContext(),
                activity.getString(R.string.facebook_Interstitial));
        interstitialAd.setAdListener(new EmptyInterstitialListener());
        interstitialAd.loadAd();
        // Set last, so the slot always holds an ad whose load has already been started.
        sPreloadedAd = interstitialAd;
    }

    /**
     * Loads a native ad and, once loaded, shows it in the container.
     */
    public static void loadNativeFB1(Context context, NativeAdLayout nativeAdLayout) {
        loadNative(context, nativeAdLayout);
    }

    /**
     * Same as {@link #loadNativeFB1}, for callers that hold an activity.
     */
    public static void loadNativeFB2(Activity activity, NativeAdLayout nativeAdLayout) {
        loadNative(activity, nativeAdLayout);
    }

    /**
     * Puts a Google banner into the layout, replacing what it held.
     */
    public static void bannerAdLoadGoogle(Context context, LinearLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // Clearing first means calling this again swaps in a new banner instead of stacking a
        // second one.
        layout.removeAllViews();
        layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    private static void loadNative(Context context, final NativeAdLayout nativeAdLayout) {
        // Each call makes a new NativeAd, so two calls on one container load two ads, and the one
        // that loads last is what stays shown.
        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.facebook_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // A failed load leaves the container as it was.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                inflateAd(nativeAd, nativeAdLayout);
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
     * Replaces the container's content with a filled nativead_layout_small.
     */
    private static void inflateAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        Context context = nativeAdLayout.getContext();
        // Clearing first makes a second load replace the earlier ad rather than add below it.
        nativeAdLayout.removeAllViews();
        // Inflated with attachToRoot false so the layout params come from the container, then
        // added explicitly.
        View adView = LayoutInflater.from(context).inflate(R.layout.nativead_layout_small, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView callToActionText = adView.findViewById(R.id.tv_ads_text);
        View nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        callToActionText.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when an ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adChoicesContainer.removeAllViews();
        // The ad-choices view is rebuilt for this ad and put first in its container.
        adChoicesContainer.addView(new AdOptionsView(context, nativeAd, nativeAdLayout), 0);

        // Only the title and the call-to-action button are registered as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * A listener that does nothing; showFullscreenAds1 overrides onAdLoaded.
     */
    private static class EmptyInterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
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
    }
}
