/*
 * Reads one application meta-data entry from the manifest by name, e.g. a channel key, as a
 * string.
 */
package com.brinotia.paint.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /**
     * A meta-data value of the application in the manifest (e.g. UMENG_CHANNEL); null when absent.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(name);
                // Values of any type come back as text, e.g. a number 3 as "3".
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding its own package is only logged; the method then returns null.
            e.printStackTrace();
        }
        return null;
    }
}
