/*
 * Shows text in a long system Toast; call it on the main thread.
 */
package cn.quavotia.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showSystemLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
