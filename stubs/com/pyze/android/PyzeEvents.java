/*
 * Stand-in for com.pyze.android.PyzeEvents, the analytics service's custom events (cannot be had
 * here). Nothing leaves the device: each event goes to the local log, and only after
 * Pyze.initializeEvents (or Pyze.initialize) has been called, as the service requires.
 */
package com.pyze.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class PyzeEvents {

    public static void postCustomEventWithAttributes(String eventName, Map<String, String> attributes) {
        if (Pyze.application == null) {
            Log.w(Pyze.TAG, "event " + eventName + " dropped: events not initialized");
            return;
        }
        Map<String, String> sorted = new TreeMap<String, String>();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                sorted.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        Log.i(Pyze.TAG, "event " + eventName + " " + sorted);
    }
}
