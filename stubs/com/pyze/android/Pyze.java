/*
 * Stand-in for com.pyze.android.Pyze, the analytics service's setup calls (cannot be had here).
 * It only keeps the settings on the device; PyzeEvents logs events locally once set up.
 */
package com.pyze.android;

import android.app.Application;
import android.util.Log;

public class Pyze {

    static final String TAG = "Pyze";

    static volatile Application application;
    private static volatile String appKey;
    private static volatile String pushSenderId;

    public static void initialize(Application app, String key) {
        application = app;
        appKey = key;
        Log.i(TAG, "initialized for app key " + key);
    }

    public static void enablePush(String senderId) {
        pushSenderId = senderId;
        Log.i(TAG, "push enabled for sender " + senderId + (appKey == null ? " (not initialized)" : ""));
    }

    public static void initializeEvents(Application app) {
        application = app;
    }
}
