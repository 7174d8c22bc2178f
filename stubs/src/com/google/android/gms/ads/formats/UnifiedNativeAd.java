// Stand-in for the Google Mobile Ads SDK, an ad service that is not served here: only what
// AdMobAdapter calls. Loads succeed by posting the loaded callback to the main looper; no network.
// The ad's image is a plain solid placeholder.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final List<Image> images;

    public UnifiedNativeAd() {
        GradientDrawable cover = new GradientDrawable();
        cover.setColor(Color.rgb(21, 101, 192));
        cover.setSize(320, 180);
        images = new ArrayList<>();
        images.add(new Image(cover));
    }

    public List<Image> getImages() {
        return images;
    }

    public String getHeadline() {
        return "AdMob native ad";
    }

    public void destroy() {
    }
}
