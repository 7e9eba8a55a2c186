/*
 * A UnityPlayer whose overrides ignore their argument, so fullscreen is always requested off and
 * keep-screen-on always on.
 */
package com.zennelor.home;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyBrainviz extends UnityPlayer {

    public MyBrainviz(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    @Override
    protected void setFullscreen(boolean fullscreen) {
        super.setFullscreen(false);
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        super.setKeepScreenOn(true);
    }
}
