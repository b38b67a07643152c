// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK 5.x), written from the
// app's callers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad that always loads (onAdLoaded is posted to the main thread) and whose texts are
 * all "Ad". Its media and icon views show "Ad" by themselves, so registering views changes
 * nothing.
 */
public class NativeAd implements Ad {

    private NativeAdListener listener;
    boolean loaded;

    /**
     * The placement id is ignored in this stub; the SDK requests ads for it.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * These texts are fixed in this stub; the SDK's getters return the loaded ad's own content.
     */
    public String getAdvertiserName() {
        return "Ad";
    }

    public String getAdBodyText() {
        return "Ad";
    }

    public String getAdSocialContext() {
        return "Ad";
    }

    public String getAdCallToAction() {
        return "Ad";
    }

    public String getSponsoredTranslation() {
        return "Ad";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * Takes an {@link AdIconView} too, which is a MediaView.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
