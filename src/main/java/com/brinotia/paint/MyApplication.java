/*
 * Keeps the running Application in a static field and starts xUtils at launch.
 */
package com.brinotia.paint;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null before this line has run.
        instance = this;
        x.Ext.init(this);
    }
}
