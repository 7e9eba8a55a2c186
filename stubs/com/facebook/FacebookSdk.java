/*
 * Stand-in for com.facebook.FacebookSdk, the sign-in service's setup (cannot be had here). It keeps
 * the application context that the stand-in LoginButton signs in with.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    /** The context given to sdkInitialize, or null before it was called. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
