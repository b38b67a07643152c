// Stand-in for com.facebook.ads.NativeAdsManager (Facebook Audience Network SDK 5.x), written
// from the app's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads a batch of native ads: onAdsLoaded is posted to the main thread, and every
 * {@link #nextNativeAd()} gives a loaded ad.
 */
public class NativeAdsManager {

    private final Context context;
    private final String placementId;
    private Listener listener;

    /**
     * numAdsRequested is ignored in this stub; the SDK asks for that many ads.
     */
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onAdError never fires in this stub; the SDK's request can fail.
     */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public NativeAd nextNativeAd() {
        NativeAd ad = new NativeAd(context, placementId);
        ad.loaded = true;
        return ad;
    }

    /**
     * Hears a {@link NativeAdsManager} on the main thread.
     */
    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
