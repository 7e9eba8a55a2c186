/*
 * Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location
 * library): how often and how precisely the app wants locations.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** The library's default priority (balanced power and accuracy). */
    private static final int PRIORITY_BALANCED = 102;

    long interval;
    long fastestInterval;
    int priority = PRIORITY_BALANCED;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
