/*
 * Logs errors that were caught and survived as warnings, under one shared tag.
 */
package com.belveto.almoathenshinqiti.util;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "Almoathen";

    private AppLog() {
    }

    public static void recoverable(Class<?> source, Throwable error) {
        // A null source is logged as "Unknown" so logging never fails.
        String name = source == null ? "Unknown" : source.getSimpleName();
        Log.w(TAG, "Recoverable error in " + name, error);
    }
}
