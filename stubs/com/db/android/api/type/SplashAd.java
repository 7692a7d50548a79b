/*
 * Stand-in for the splash ad of the TV ad SDK (com.db.android.api), which is not available here.
 * It never has an ad: open() reports onAdOpened(false) on the main thread, unless cleared first.
 */
package com.db.android.api.type;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.db.android.api.listener.AdListener;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener mListener;

    public SplashAd(Context context) {
    }

    public void setmListener(AdListener listener) {
        mListener = listener;
    }

    /** The SDK's flag is an option of how an ad shows; with no ad it changes nothing. */
    public void open(boolean flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdOpened(false);
                }
            }
        });
    }

    public void onClear() {
        mListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
