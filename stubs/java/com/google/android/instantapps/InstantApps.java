package com.google.android.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for Google's Instant Apps library (com.google.android.instantapps, not served): whether
 * the app runs as an instant app, as the platform says, and the prompt to install the full app,
 * which opens the app's store listing.
 */
public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().isInstantApp();
    }

    public static boolean showInstallPrompt(Activity activity, int requestCode, String referrer) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()
                + "&referrer=" + Uri.encode(referrer)));
        if (store.resolveActivity(activity.getPackageManager()) == null) return false;
        activity.startActivityForResult(store, requestCode);
        return true;
    }
}
