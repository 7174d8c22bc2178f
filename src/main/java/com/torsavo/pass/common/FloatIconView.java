/*
 * An ImageView for the floating ball's icon; setShown switches between VISIBLE and GONE, so a
 * hidden icon takes no layout space.
 */
package com.torsavo.pass.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * 悬浮球的图标
 */
public class FloatIconView extends ImageView {

    public FloatIconView(Context context) {
        super(context);
    }

    public void setShown(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
    }
}
