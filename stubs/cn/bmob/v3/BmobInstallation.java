package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Bmob SDK's BmobInstallation (README): an id made once per installation and
 * kept in the app's preferences.
 */
public class BmobInstallation {

    public static String getInstallationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("bmob_installation", Context.MODE_PRIVATE);
        String id = prefs.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("installationId", id).apply();
        }
        return id;
    }
}
