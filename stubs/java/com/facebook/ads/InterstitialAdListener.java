// Stand-in for com.facebook.ads.InterstitialAdListener (Facebook Audience Network SDK 5.x),
// written from the app's callers.
package com.facebook.ads;

/**
 * Hears an {@link InterstitialAd} on the main thread.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
