// Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: only what
// AdMobAdapter calls. Loads succeed by posting the loaded callback to the main looper; no network.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);

    final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }
}
