package com.evmebex.pridezo;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Google Play services. Robolectric's device has none; a device that has them answers
 * GoogleApiAvailability's check with success (the check's own reading of the package also wants
 * Google's signature, which no package installed here carries). Tests and the start command that
 * need them present take this shadow; the start command takes it with -DplayServices=true.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class PlayServicesShadow {
    public static boolean installed = true;

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return installed ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
