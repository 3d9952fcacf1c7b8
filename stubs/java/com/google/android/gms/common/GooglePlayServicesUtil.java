/*
 * Stand-in for Google Play services (not the real library): a plain class with only what
 * nss.gaikou.ui.ClientMapActivity calls, so the client map builds and runs without Google services.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    /** The stand-in is always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // A blank dialog, where Play services shows one describing the error.
        return new Dialog(activity);
    }
}
