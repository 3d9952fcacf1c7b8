/*
 * Stand-in for Google Play services (not the real library): a plain class with only what
 * nss.gaikou.ui.ClientMapActivity calls, so the client map builds and runs without Google services.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing: keeps its markers and where its camera was last moved. */
public class GoogleMap {
    private final List<Marker> markers = new ArrayList<Marker>();
    /**
     * Null until animateCamera; the real map always reports a position.
     */
    private CameraPosition cameraPosition = null;

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, with no animation as on the real map.
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map now (not in the real library). */
    public List<Marker> getMarkers() {
        return markers;
    }
}
