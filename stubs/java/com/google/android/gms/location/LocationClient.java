/*
 * Stand-in for Google Play services (not the real library): a plain class with only what
 * nss.gaikou.ui.ClientMapActivity calls, so the client map builds and runs without Google services.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

/** Hands on the platform LocationManager's last known location instead of the fused provider. */
public class LocationClient implements GooglePlayServicesClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void connect() {
        // Calls back at once, where the real client connects asynchronously.
        callbacks.onConnected(null);
    }

    public void disconnect() {
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // One location at most, request ignored; the real client keeps updating.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                listener.onLocationChanged(location);
                return;
            }
        }
    }
}
