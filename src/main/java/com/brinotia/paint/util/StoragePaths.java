package com.brinotia.paint.util;

import android.os.Environment;

import com.brinotia.paint.MyApplication;

import java.io.File;

public class StoragePaths {

    /**
     * The app's download folder on external storage, ending with a separator.
     */
    public static String getDownloadDir() {
        File dir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir.getAbsolutePath() + File.separator;
    }
}
