// Stand-in for the Google Mobile Ads SDK: the reward a watched ad earns (the app reads nothing in it).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
