/*
 * Shows a toast at once, with a given length or Toast.LENGTH_SHORT by default.
 */
package com.brinotia.paint.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text, int length) {
        Toast.makeText(context, text, length).show();
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }
}
