// Stand-in for com.facebook.ads.AdOptionsView (Facebook Audience Network SDK 5.x), written from
// the app's callers.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The small AdChoices mark of a native ad: the word "Ad".
 */
public class AdOptionsView extends TextView {

    /**
     * The ad arguments are ignored in this stub; the SDK ties the mark to that ad.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("Ad");
        setTextColor(Color.parseColor("#212121"));
    }
}
