package com.brinotia.paint.config;

/**
 * App-wide switches and settings. The flags are loaded from preferences at start; the server
 * address is a setting that points at this machine's stand-in server (README).
 */
public class AppConfig {
    public static boolean showQrCode = true;
    public static boolean isBgMusic = true;
    public static boolean vibratorEnabled = true;
    public static boolean isPromotionEnabled = true;
    /** Where the update list (channel -> ModelUpdate, JSON) is fetched from. */
    public static String updateUrl = "http://127.0.0.1:8765/update";
}
