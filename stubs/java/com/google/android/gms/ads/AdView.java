// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK), written from the app's
// callers.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner: a grey strip with the word "Ad", as tall as its {@link AdSize}.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#212121"));
        setBackgroundColor(Color.parseColor("#E0E0E0"));
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinHeight(Math.round(adSize.getHeight() * density));
    }

    /**
     * The banner shows "Ad" from the start, so loading changes nothing on screen.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
