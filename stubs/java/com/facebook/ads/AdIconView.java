// Stand-in for com.facebook.ads.AdIconView (Facebook Audience Network SDK 5.x), written from the
// app's callers.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A native ad's icon: a {@link MediaView}, so the same layout id may be read as either type.
 */
public class AdIconView extends MediaView {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
