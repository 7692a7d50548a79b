/*
 * Writes debug-level messages to Android's log, under a given tag or the tag paint.
 */
package com.brinotia.paint.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "paint";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
