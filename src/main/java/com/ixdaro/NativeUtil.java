/*
 * Detaches a view from its parent ViewGroup so it can be added elsewhere; null or parentless views
 * are left alone.
 */
package com.ixdaro;

import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {

    //把视图从它的父布局中移除
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
