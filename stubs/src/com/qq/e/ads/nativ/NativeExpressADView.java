// Stand-in for the GDT ad SDK, an ad service that is not served here: only what GDTAdapter
// calls. Loads succeed by posting their callbacks to the main looper; no network.
// The ad view is a plain solid placeholder: the size's height in dp, or 180 dp for AUTO_HEIGHT.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(239, 108, 0));
        int height = adSize.height > 0 ? adSize.height : 180;
        setMinimumHeight((int) (height * getResources().getDisplayMetrics().density));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRenderSuccess(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
