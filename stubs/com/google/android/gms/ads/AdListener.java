// Stand-in for the Google Mobile Ads SDK: hears an interstitial ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
