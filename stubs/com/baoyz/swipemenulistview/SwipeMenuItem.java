/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem of the swipe-menu list library (not
 * served by the registry): one button of a row's swipe menu, an icon on a background.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    final Context context;
    int iconRes;
    Drawable background;
    /** Width in pixels; 0 means as wide as the icon. */
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setIcon(int resId) {
        iconRes = resId;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
