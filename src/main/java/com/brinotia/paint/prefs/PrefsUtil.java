/*
 * Reads and writes single values in the private paint_prefs SharedPreferences file, choosing the
 * typed getter from a class or the setter from the value's runtime type.
 */
package com.brinotia.paint.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's SharedPreferences.
 */
public class PrefsUtil {
    private static final String NAME = "paint_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * type picks the getter, e.g. Integer.class reads getInt with defaultValue cast to Integer;
     * any other type, String.class included, reads a string. A default of another type throws
     * ClassCastException.
     */
    public static Object get(Context context, String key, Class<?> type, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (type == Boolean.class) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (type == Integer.class) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (type == Long.class) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (type == Float.class) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other objects are stored as their toString; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes the file in the background, without reporting
        // failures.
        editor.apply();
    }
}
