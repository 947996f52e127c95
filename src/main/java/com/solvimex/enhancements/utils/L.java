/*
 * Writes error-level log lines under a fixed tag or under a tag the caller names.
 */
package com.solvimex.enhancements.utils;

import android.util.Log;

/**
 * Error-level log lines.
 */
public class L {
    private static final String TAG = "enhancements";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
