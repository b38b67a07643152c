// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK 5.x), written from
// the app's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that always loads and, when shown, is displayed and dismissed at once.
 * Callbacks are posted to the main thread and go to the listener set at that moment.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The placement id is ignored in this stub; the SDK uses it to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad once; an ad that has not loaded is not shown.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Here the dismissal follows the display at once; the SDK reports onInterstitialDismissed
        // only when the user closes the ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
