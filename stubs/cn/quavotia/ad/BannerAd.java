package cn.quavotia.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the banner ad SDK of the quavotia screens (README): ads are not rebuilt here, so
 * there is never an ad and the banner's container stays hidden.
 */
public class BannerAd {
    private final ViewGroup container;

    public BannerAd(Activity activity, ViewGroup container) {
        this.container = container;
    }

    /** No ad to show: the container is emptied and hidden. */
    public void load() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
