package com.brinotia.paint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the bitmap at an asset path; null when it can't be read.
     */
    public static Bitmap load(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.debug("BitmapLoader", "load " + path + " failed: " + e);
            return null;
        }
    }
}
