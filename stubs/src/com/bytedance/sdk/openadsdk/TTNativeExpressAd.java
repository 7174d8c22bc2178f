// Stand-in for the TouTiao ad SDK, an ad service that is not served here: only what TTAdapter
// calls. Loads and renders succeed by posting their callbacks to the main looper; no network.
// The express view is a plain solid placeholder of the slot's accepted size (dp);
// showInteractionExpressAd runs the callbacks of a user who sees the ad and closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);

        void onAdDismiss();
    }

    private final AdSlot slot;
    private final FrameLayout expressView;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        float density = context.getResources().getDisplayMetrics().density;
        expressView = new FrameLayout(context);
        expressView.setBackgroundColor(Color.rgb(198, 40, 40));
        expressView.setMinimumWidth((int) (slot.expressWidth * density));
        expressView.setMinimumHeight((int) (slot.expressHeight * density));
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRenderSuccess(expressView, slot.expressWidth, slot.expressHeight);
        });
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void showInteractionExpressAd(Activity activity) {
        listener.onAdShow(expressView, 0);
        listener.onAdDismiss();
    }

    public void destroy() {
        listener = null;
    }
}
