package com.brinotia.paint.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: sizes in the layouts are meant for a screen 1280 px on its long side and are
 * scaled to the real screen.
 */
public class AppInit {
    private static final float DESIGN_SIZE = 1280f;
    private static float scale = 0;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        scale = Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_SIZE;
    }

    public static int scaleSize(int px, Context context) {
        if (scale == 0) {
            init(context);
        }
        return (int) (px * scale);
    }
}
