// Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: only what
// AdMobAdapter calls. Loads succeed by posting the loaded callback to the main looper; no network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
