// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK 5.x), written from the app's
// callers.
package com.facebook.ads;

/**
 * Any ad; listeners receive the ad that called them.
 */
public interface Ad {
}
