// Stand-in for the GDT ad SDK, an ad service that is not served here: only what GDTAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
// The banner is a plain solid placeholder, 50 dp high.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.rgb(106, 27, 154));
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onADReceive();
        });
    }

    public void destroy() {
        listener = null;
    }
}
