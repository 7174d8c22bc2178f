// Stand-in for the GDT ad SDK, an ad service that is not served here: only what GDTAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADClosed();
}
