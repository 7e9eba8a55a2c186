/*
 * Stand-in for com.google.android.gms.common.api.Api (Google Play services client library,
 * play-services-location 16.0.0, whose client cannot run without Google Play services on the
 * device). A named service API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
