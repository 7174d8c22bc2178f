// Stand-in for the TouTiao ad SDK, an ad service that is not served here: only what TTAdapter
// calls. Loads and renders succeed by posting their callbacks to the main looper; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
