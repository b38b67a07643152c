// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), written from the
// app's callers.
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in ads need no targeting, so it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
