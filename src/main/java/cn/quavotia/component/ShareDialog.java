/*
 * Shows a share sheet with WeChat chat, WeChat moments, QQ and Qzone buttons over an optional
 * image. A button press stores its ShareType in the shared ShareContent, hands that content to
 * WeixinManager or QQManager and closes the dialog. Subclasses return their own layout from
 * getLayoutId, which must hold the same four button ids and the image view, and may replace the
 * listener fields before onCreate wires them.
 */
package cn.quavotia.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.quavotia.R;
import cn.quavotia.sns.QQManager;
import cn.quavotia.sns.WeixinManager;
import cn.quavotia.sns.model.ShareContent;
import cn.quavotia.sns.model.ShareType;

/**
 * Shares an image to WeChat (chat or moments) or QQ (chat or Qzone). Subclasses give their own
 * layout with the same four buttons and may set the image in share.
 */
public class ShareDialog extends Dialog {
    protected Activity activity;
    protected ShareContent content = new ShareContent();

    /**
     * These are fields, not methods, so a subclass can swap one before initView sets it on its
     * button.
     */
    protected View.OnClickListener onWechat = v -> share(ShareType.WEIXIN);
    protected View.OnClickListener onWxfriend = v -> share(ShareType.WEIXIN_CIRCLE);
    protected View.OnClickListener onQq = v -> share(ShareType.QQ);
    protected View.OnClickListener onQzone = v -> share(ShareType.QZONE);

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public ShareDialog(Activity activity, Bitmap bitmap) {
        this(activity);
        content.setImage(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initView();
    }

    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    protected void initView() {
        findViewById(R.id.btn_share_wechat).setOnClickListener(onWechat);
        findViewById(R.id.btn_share_wxfriend).setOnClickListener(onWxfriend);
        findViewById(R.id.btn_share_qq).setOnClickListener(onQq);
        findViewById(R.id.btn_share_qzone).setOnClickListener(onQzone);
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(content.getImage());
    }

    protected void share(ShareType type) {
        content.setType(type);
        // Both WeChat types go to WeixinManager; QQ and Qzone go to QQManager.
        if (type == ShareType.WEIXIN || type == ShareType.WEIXIN_CIRCLE) {
            WeixinManager.share(activity, content);
        } else {
            QQManager.share(activity, content);
        }
        // The dialog closes right after the hand-off, whatever the share's outcome.
        dismiss();
    }
}
