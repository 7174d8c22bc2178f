// Stand-in for the TouTiao ad SDK, an ad service that is not served here: only what TTAdapter
// calls. Loads and renders succeed by posting their callbacks to the main looper; no network.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
