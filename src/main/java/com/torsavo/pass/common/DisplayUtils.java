/*
 * Static helpers that read the screen size in pixels and the status bar height from a Context's
 * resources, plus filtered bitmap scaling.
 */
package com.torsavo.pass.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 屏幕尺寸与图片缩放
 */
public class DisplayUtils {

    public static Bitmap scaleBitmap(int newWidth, int newHeight, Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name; an id of 0 means it was not found, and the
        // height is then reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
