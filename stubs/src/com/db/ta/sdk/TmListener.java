// Stand-in for the Tuia ad SDK, an ad service that is not served here: only what TuiaAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
package com.db.ta.sdk;

public interface TmListener {
    void onReceiveAd();

    void onFailedToReceiveAd();
}
