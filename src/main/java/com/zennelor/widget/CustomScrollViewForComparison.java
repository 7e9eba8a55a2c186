/*
 * A ScrollView that can be switched off and that reports the direction of each finger drag to an
 * optional listener. onTouchEvent keeps the last seen Y in currentYTouch. A down event records it,
 * and each move compares the new Y with it to call onScrollDown or onScrollUp, then stores the new
 * Y. An up event resets it. When scrolling is disabled, both intercept and touch handling return
 * false, so this view neither takes nor consumes the gesture.
 */
package com.zennelor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zennelor.home.OnScrollChangedInterface;

public class CustomScrollViewForComparison extends ScrollView {

    /**
     * Baseline Y for the next move's direction check. It is set to -1000 after a finger lifts.
     */
    float currentYTouch;
    private boolean enableScrolling = true;
    /**
     * May be null; each notification checks for null first.
     */
    OnScrollChangedInterface onScrollChangedInterface;

    public CustomScrollViewForComparison(Context context) {
        super(context);
    }

    public CustomScrollViewForComparison(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewForComparison(Context context, AttributeSet attrs, int defStyle) {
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
        // With scrolling disabled this never intercepts, so child views keep every touch.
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
                // Example: the baseline is 200 and a move arrives at 230, giving onScrollDown; a
                // later move to 210 gives onScrollUp. An equal Y notifies nothing.
                case MotionEvent.ACTION_MOVE:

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
                    break;
                // Both lift actions reset the baseline to -1000. A move that arrives before a new
                // down then compares against -1000, so any Y above it reports onScrollDown.
                case MotionEvent.ACTION_POINTER_UP:
                    currentYTouch = -1000;
                    break;
                case MotionEvent.ACTION_UP:
                    currentYTouch = -1000;
                    break;
            }
            // The base ScrollView still does the actual scrolling; the direction callbacks are
            // only extra notifications.
            result = super.onTouchEvent(ev);
        } else {
            result = false;
        }

        return result;
    }
}
