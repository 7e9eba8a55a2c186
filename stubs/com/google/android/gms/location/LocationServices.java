/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location
 * library; the real one needs the Google Play services app): the location API and its settings
 * check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {}
}
