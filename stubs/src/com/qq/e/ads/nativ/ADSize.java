// Stand-in for the GDT ad SDK, an ad service that is not served here: only what GDTAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int height;

    public ADSize(int width, int height) {
        this.height = height;
    }
}
