package cn.quavotia.utils;

import android.util.Log;

/**
 * Stand-in for the crash-report SDK wrapper (README): no reports leave the device, each one is
 * logged.
 */
public class CrasheyeUtils {
    public static void sendException(String title, String message) {
        Log.e("CrasheyeUtils", title + message);
    }
}
