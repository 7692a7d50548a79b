package cn.quavotia.activity.base;

import android.view.ViewGroup;

import cn.quavotia.R;
import cn.quavotia.ad.BannerAd;

/**
 * A quavotia screen with a banner ad in its layout's fl_banner_ad container.
 */
public abstract class BaseADActivity extends BaseActivity {
    protected BannerAd bannerAd;

    protected void initAd() {
        bannerAd = new BannerAd(this, (ViewGroup) findViewById(R.id.fl_banner_ad));
        bannerAd.load();
    }

    /** Whether the screen releases its audio player when it closes; it is the screen's to say. */
    protected abstract boolean destoryPlayer();
}
