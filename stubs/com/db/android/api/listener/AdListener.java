/*
 * Stand-in for the listener of the TV ad SDK (com.db.android.api), which is not available here.
 */
package com.db.android.api.listener;

public interface AdListener {
    void onAdOpened(boolean isSuccess);

    void onAdCloseed();

    void onAdClick();
}
