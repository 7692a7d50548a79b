package com.brinotia.paint.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Side of a square grid tile so that the given number of columns fits the screen width.
     */
    public static int getItemSize(Context context, int columns) {
        return context.getResources().getDisplayMetrics().widthPixels / (columns + 1);
    }
}
