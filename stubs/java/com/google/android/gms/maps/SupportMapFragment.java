/*
 * Stand-in for Google Play services (not the real library): a plain class with only what
 * nss.gaikou.ui.ClientMapActivity calls, so the client map builds and runs without Google services.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Shows a plain empty view where the map would be. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    public GoogleMap getMap() {
        // Never null, unlike the real getMap before its map is ready.
        return map;
    }
}
