/*
 * Shows the settings layout and registers a listener on the good comment row only; a click there
 * opens the app market through MarketUtil.
 */
package com.brinotia.paint.activity;

import android.os.Bundle;

import com.brinotia.paint.R;
import com.brinotia.paint.share.MarketUtil;
import com.brinotia.paint.view.SettingItemView;

/**
 * The four setting rows; each row acts on its own click, except good comment, handled here.
 */
public class SettingActivity extends BaseActivity implements SettingItemView.OnSettingItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SettingItemView goodCommentView = findView(R.id.siv_goodcomment);
        goodCommentView.setSettingItemOnClickListener(this);
    }

    @Override
    public void onSettingItemClick(SettingItemView.SetType setType) {
        // Any other SetType reaching this listener is ignored.
        if (setType == SettingItemView.SetType.goodcomment) {
            // activity is an inherited field, passed as the context that opens the market.
            MarketUtil.openMarket(activity);
        }
    }
}
