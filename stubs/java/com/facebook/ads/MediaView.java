// Stand-in for com.facebook.ads.MediaView (Facebook Audience Network SDK 5.x), written from the
// app's callers.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A native ad's picture or video: a grey box with the word "Ad".
 */
public class MediaView extends TextView {

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#212121"));
        setBackgroundColor(Color.parseColor("#E0E0E0"));
    }
}
