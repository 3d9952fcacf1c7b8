/*
 * Stand-in for Google Play services (not the real library): a plain class with only what
 * nss.gaikou.ui.ClientMapActivity calls, so the client map builds and runs without Google services.
 */
package com.google.android.gms.maps.model;

/** A marker icon: the default marker, drawn by nothing here. */
public class BitmapDescriptor {
}
