// Stand-in for com.facebook.ads.NativeAdListener (Facebook Audience Network SDK 5.x), written
// from the app's callers.
package com.facebook.ads;

/**
 * Hears a {@link NativeAd} on the main thread.
 */
public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
