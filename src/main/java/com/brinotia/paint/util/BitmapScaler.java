/*
 * Scales a bitmap to exactly width by height with filtering, ignoring its aspect ratio; null gives
 * null.
 */
package com.brinotia.paint.util;

import android.graphics.Bitmap;

public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
