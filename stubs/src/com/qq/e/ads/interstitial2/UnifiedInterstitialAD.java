// Stand-in for the GDT ad SDK, an ad service that is not served here: only what GDTAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
// show() runs the callbacks of a user who opens the ad and closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private boolean loaded = false;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onADReceive();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onADOpened();
        listener.onADClosed();
    }
}
