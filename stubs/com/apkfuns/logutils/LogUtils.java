// Stands in for LogUtils' com.apkfuns.logutils.LogUtils (not served): debug logging to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** Logs String.valueOf(msg); nothing is formatted, so a '%' in a JSON body is safe. */
    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
