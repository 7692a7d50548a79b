package cn.quavotia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UniqueIDUtils {
    /** An id of this installation: made once at random, then kept in the preferences. */
    public static synchronized String getUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quavotia_unique_id", Context.MODE_PRIVATE);
        String id = prefs.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
