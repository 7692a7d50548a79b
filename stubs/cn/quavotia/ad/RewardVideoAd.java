package cn.quavotia.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the reward-video ad SDK of the quavotia screens (README): ads are not rebuilt here.
 * load() makes a "video" ready (reported on the main thread), show(gold) plays it at once: the
 * listener hears it complete with the gold it was shown for.
 */
public class RewardVideoAd {
    public interface Listener {
        void onVideoLoaded();

        void onVideoComplete(int gold);
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public RewardVideoAd(Listener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        handler.post(() -> {
            ready = true;
            listener.onVideoLoaded();
        });
    }

    public void show(int gold) {
        ready = false;
        listener.onVideoComplete(gold);
    }
}
