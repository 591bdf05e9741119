// Stand-in for the com.velrora AR SDK (no registry serves it): its debug log, written to logcat.
package com.velrora.sdk;

import android.util.Log;

public final class VelroraDebug {
    private static final String TAG = "Velrora";

    private VelroraDebug() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    public static void log(int level, String message) {
        Log.println(level, TAG, message);
    }

    public static void log(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    public static void printStackTrace(int level, Throwable throwable) {
        Log.println(level, TAG, Log.getStackTraceString(throwable));
    }
}
