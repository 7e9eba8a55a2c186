/*
 * Stand-in for com.google.android.gms.location.SettingsApi (Google Play services location
 * library). Checks the phone's location providers against the requests: high accuracy needs GPS,
 * any other priority GPS or network. When they are off but the phone has them, the person can fix
 * it on the location settings screen (RESOLUTION_REQUIRED with that screen); when the phone lacks
 * them, it cannot (SETTINGS_CHANGE_UNAVAILABLE).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.Callable;

public final class SettingsApi {
    SettingsApi() {}

    public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                        final LocationSettingsRequest request) {
        return new PendingResult<>(client, new Callable<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult call() {
                return new LocationSettingsResult(check(client.getContext(), request));
            }
        });
    }

    private static Status check(Context context, LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> present = lm.getAllProviders();
        boolean met = true, fixable = true;
        for (LocationRequest r : request.requests) {
            boolean high = r.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
            met &= lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || (!high && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            fixable &= present.contains(LocationManager.GPS_PROVIDER)
                    || (!high && present.contains(LocationManager.NETWORK_PROVIDER));
        }
        if (met)
            return new Status(LocationSettingsStatusCodes.SUCCESS, null);
        if (!fixable)
            return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null);
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
    }
}
