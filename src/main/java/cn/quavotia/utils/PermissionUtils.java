/*
 * Checks runtime permissions and requests them for an activity. The answer arrives in that
 * activity's onRequestPermissionsResult under the given requestCode.
 */
package cn.quavotia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /** True when every permission is granted. */
    public static boolean hasPermission(Context context, String[] permissions) {
        // An empty array has nothing to fail, so the method returns true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void forceRequestPermission(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
