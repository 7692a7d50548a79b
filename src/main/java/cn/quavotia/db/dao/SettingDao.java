/*
 * Stores string settings in a one-table SQLite database and parses them into long, int or boolean
 * on read. A single instance per process is made from the application context. Every read queries
 * one key, and every write replaces any row with the same key.
 */
package cn.quavotia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value settings kept in a SQLite table.
 */
public class SettingDao extends SQLiteOpenHelper {
    private static SettingDao instance;

    private SettingDao(Context context) {
        super(context, "quavotia_setting.db", null, 1);
    }

    public static synchronized SettingDao getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to whichever activity
            // called first.
            instance = new SettingDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting (setting_key TEXT PRIMARY KEY, setting_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored value, or null when the key is not set. */
    public String getValue(String key) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT setting_value FROM setting WHERE setting_key = ?", new String[]{key})) {
            // Only the first row is read; setting_key is the primary key, so there is at most one.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public long getLongValue(String key, long defaultValue) {
        try {
            // An unset key gives null, and Long.parseLong(null) throws NumberFormatException, so
            // unset and non-numeric values both give the default; e.g. "12" gives 12, "abc" gives
            // the default.
            return Long.parseLong(getValue(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getIntValue(String key, int defaultValue) {
        try {
            // Works like the long case; values outside int range also give the default.
            return Integer.parseInt(getValue(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "true" is true; an unset key gives the default. */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getValue(key);
        // Only the exact lowercase "true" is true; "TRUE" or "1" read as false.
        return value == null ? defaultValue : "true".equals(value);
    }

    public void saveSetting(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("setting_key", key);
        values.put("setting_value", value);
        // CONFLICT_REPLACE turns a save on an existing key into an overwrite, so saving twice
        // keeps one row.
        getWritableDatabase().insertWithOnConflict("setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteSetting(String key) {
        // Deleting an unset key changes nothing.
        getWritableDatabase().delete("setting", "setting_key = ?", new String[]{key});
    }
}
