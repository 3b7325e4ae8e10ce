// Stand-in for the Google Mobile Ads SDK: the result MobileAds.initialize reports (the app reads nothing in it).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
