/*
 * Callback pair through which a scroll source reports its direction, up or down.
 */
package com.zennelor.home;

public interface OnScrollChangedInterface {
    public void onScrollUp();
    public void onScrollDown();
}
