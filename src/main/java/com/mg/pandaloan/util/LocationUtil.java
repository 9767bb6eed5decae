/*
 * Obtains a single location fix through a shared instance. startLocation first checks the last
 * known fix of GPS, then of network, and reports the first one found. If neither has a fix, it
 * requests updates from the first of those providers that is enabled, on the main looper. The
 * update listener removes the current request through stopLocation before reporting the fix. No
 * enabled provider, a SecurityException or an IllegalArgumentException come back as onFailed.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * One location fix from Android's LocationManager: a last known fix at once, else the first
 * update of an enabled provider.
 */
public class LocationUtil {
    private static LocationUtil instance;

    private Context context;
    private LocationManager locationManager;
    private android.location.LocationListener updateListener;

    public interface LocationListener {
        void onSuccess(double longitude, double latitude);

        void onFailed();
    }

    private LocationUtil() {
    }

    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil();
        }
        // Stores the application context rather than the caller's, so the long-lived singleton
        // does not hold onto an activity; each call replaces it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void startLocation(final LocationListener listener) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network, both for a cached fix and for choosing which provider to
        // ask for updates.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            String enabled = null;
            for (String provider : providers) {
                // Example: GPS has no cached fix but is enabled, and network has one. The first
                // pass records gps as enabled, and the second pass returns network's fix at once.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.onSuccess(last.getLongitude(), last.getLatitude());
                    return;
                }
                // Only the first enabled provider in the loop is kept.
                if (enabled == null && locationManager.isProviderEnabled(provider)) {
                    enabled = provider;
                }
            }
            if (enabled == null) {
                listener.onFailed();
                return;
            }
            updateListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    stopLocation();
                    listener.onSuccess(location.getLongitude(), location.getLatitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Uses a 1000 ms minimum interval and a 0 m minimum distance. Callbacks arrive on the
            // main looper, so the update-path onSuccess runs on the main thread.
            locationManager.requestLocationUpdates(enabled, 1000, 0, updateListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // Both exception types are turned into onFailed instead of propagating to the caller.
            listener.onFailed();
        }
    }

    public void stopLocation() {
        // Can be called whether or not a request is running; it removes the pending request if
        // there is one and then forgets the listener.
        if (locationManager != null && updateListener != null) {
            locationManager.removeUpdates(updateListener);
        }
        updateListener = null;
    }
}
