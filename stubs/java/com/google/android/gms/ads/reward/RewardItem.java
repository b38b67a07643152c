// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK, pre-20 API),
// written from the app's callers.
package com.google.android.gms.ads.reward;

/**
 * The reward handed to onRewarded. The app reads nothing from it.
 */
public class RewardItem {

    RewardItem() {
    }
}
