/*
 * A ScrollView that can be switched off and that reports each drag's direction to an optional
 * listener. It tracks the last Y in currentYTouch: down records it, move compares against it to
 * call onScrollDown or onScrollUp and then stores the new Y, and up resets it. While the static
 * flag ViewPager_HomeScreen.isOnPageScroll is set, move events neither notify nor update the
 * baseline. With scrolling disabled, intercept and touch handling both return false.
 */
package com.zennelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.home.ViewPager_HomeScreen;

public class CustomScrollview extends ScrollView {


    /**
     * Optional listener; null is checked before each call.
     */
    OnScrollChangedInterface onScrollChangedInterface;
    /**
     * Last touch Y, used as the reference for direction; -1000 after a lift.
     */
    float currentYTouch;
    private boolean enableScrolling = true;

    public CustomScrollview(Context context) {
        super(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    public OnScrollChangedInterface getOnScrollChangedInterface() {
        return onScrollChangedInterface;
    }

    public void setOnScrollChangedInterface(OnScrollChangedInterface onScrollChangedInterface) {
        this.onScrollChangedInterface = onScrollChangedInterface;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this never intercepts, so children receive the whole gesture.
        if (isEnableScrolling()) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        if (isEnableScrolling()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    currentYTouch = ev.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    currentYTouch = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While a page scroll is in progress the baseline stays frozen. The first move
                    // after the flag clears compares against the Y recorded before the page
                    // scroll. Example: baseline 200, a page swipe happens, then a move at 180
                    // reports onScrollUp.
                    if (!ViewPager_HomeScreen.isOnPageScroll) {
                        if (ev.getY() > currentYTouch) {
                            if (onScrollChangedInterface != null) {
                                onScrollChangedInterface.onScrollDown();
                            }
                        } else if (ev.getY() < currentYTouch) {
                            if (onScrollChangedInterface != null) {
                                onScrollChangedInterface.onScrollUp();
                            }
                        }
                        currentYTouch = ev.getY();
                    }
                    break;
                // Both lift actions set the baseline to -1000, so a move with no fresh down in
                // between reports onScrollDown for any Y above that.
                case MotionEvent.ACTION_POINTER_UP:
                    currentYTouch = -1000;
                    break;
                case MotionEvent.ACTION_UP:
                    currentYTouch = -1000;
                    break;
            }
            // The base class performs the real scroll whether or not a callback fired.
            result = super.onTouchEvent(ev);
        } else {
            result = false;
        }

        return result;
    }
}
