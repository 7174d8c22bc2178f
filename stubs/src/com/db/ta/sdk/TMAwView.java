// Stand-in for the Tuia ad SDK, an ad service that is not served here: only what TuiaAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
// The floating icon is a plain solid placeholder, 60 dp square.
package com.db.ta.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class TMAwView extends FrameLayout {
    private TmListener listener;

    public TMAwView(Context context) {
        super(context);
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setBackgroundColor(Color.rgb(249, 168, 37));
    }

    public void setAdListener(TmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onReceiveAd();
        });
    }

    public void destroy() {
        listener = null;
    }
}
