// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK), written from the app's
// callers.
package com.google.android.gms.ads;

/**
 * The size of a banner in dp. Only the height is used: the stand-in banner fills the width its
 * layout gives it.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
