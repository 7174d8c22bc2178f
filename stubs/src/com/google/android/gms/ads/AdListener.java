// Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: only what
// AdMobAdapter calls. Loads succeed by posting the loaded callback to the main looper; no network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
