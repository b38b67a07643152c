// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK 5.x), written from the
// app's callers.
package com.facebook.ads;

/**
 * Why an ad failed. The stand-in ads always load, so only a test makes one.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
