/*
 * Builds a share dialog whose card shows an image, an optional title, a description and an explain
 * line. On share, the card is rendered to a bitmap, a QR code is added, and the result is handed
 * to the base class. Constructors only store values; initView looks up the views and then fills
 * them through initData, so updateDesc and updateExplain work only after initView has run. The
 * type field picks the image source, and a bitmap passed in is recycled on dismiss.
 */
package cn.quavotia.component.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.quavotia.R;
import cn.quavotia.component.ShareDialog;
import cn.quavotia.sns.model.ShareType;
import cn.quavotia.utils.QuavotiaUtils;
import cn.quavotia.utils.GlideUtils;
import cn.quavotia.utils.StringUtils;

public class CardShareDialog extends ShareDialog {
    /**
     * Chooses the image source in initData: 3 loads a stored file, 5 shows the in-memory picture,
     * and any other value, including the default 0, loads a remote image.
     */
    protected int type;
    protected String image;
    protected LinearLayout llShareContent, llShareDesc;
    protected ImageView ivShareImage;
    protected TextView tvShareTitle, tvShareDesc, tvShareExplain;
    private String title;
    private String description;
    private String qrTitle;
    /**
     * Set only by the bitmap constructors, which also force type to 5; the dialog takes ownership
     * and recycles it in dismiss.
     */
    private Bitmap picture;
    private String explain;

    /**
     * Delegates to the String-image constructor with a null explain, so type stays 0 and the image
     * is loaded as a remote one.
     */
    public CardShareDialog(@NonNull Activity activity, String image, String title, String description, String qrTitle) {
        this(activity, image, title, description, null, qrTitle);
    }

    /**
     * Delegates to the Bitmap constructor with a null explain, which sets type to 5.
     */
    public CardShareDialog(@NonNull Activity activity, Bitmap picture, String title, String description, String qrTitle) {
        this(activity, picture, title, description, null, qrTitle);
    }

    /**
     * Lets the caller pick the image source through type; explain stays null, so the explain line
     * starts hidden.
     */
    public CardShareDialog(@NonNull Activity activity, int type, String image, String title, String description, String qrTitle) {
        super(activity);
        this.type = type;
        this.image = image;
        this.title = title;
        this.description = description;
        this.qrTitle = qrTitle;
    }

    public CardShareDialog(@NonNull Activity activity, String image, String title, String description, String explain, String qrTitle) {
        super(activity);
        this.image = image;
        this.title = title;
        this.description = description;
        this.qrTitle = qrTitle;
        this.explain = explain;
    }

    /**
     * Forces type to 5 so initData shows picture directly instead of passing image, which stays
     * null here, to Glide.
     */
    public CardShareDialog(@NonNull Activity activity, Bitmap picture, String title, String description, String explain, String qrTitle) {
        super(activity);
        type = 5;
        this.picture = picture;
        this.title = title;
        this.description = description;
        this.qrTitle = qrTitle;
        this.explain = explain;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_card_share;
    }

    @Override
    protected void initView() {
        // The four listeners come from the base class; this dialog only wires them to its own
        // buttons.
        findViewById(R.id.btn_share_wechat).setOnClickListener(onWechat);
        findViewById(R.id.btn_share_wxfriend).setOnClickListener(onWxfriend);
        findViewById(R.id.btn_share_qq).setOnClickListener(onQq);
        findViewById(R.id.btn_share_qzone).setOnClickListener(onQzone);
        llShareContent = (LinearLayout) findViewById(R.id.ll_share_content);
        llShareDesc = (LinearLayout) findViewById(R.id.ll_share_text);
        ivShareImage = (ImageView) findViewById(R.id.siv_share_image);
        tvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        tvShareDesc = (TextView) findViewById(R.id.tv_share_desc);
        tvShareExplain = (TextView) findViewById(R.id.tv_share_explain);
        // Must run after every findViewById above, because initData and the update methods write
        // to these views.
        initData();
    }

    private void initData() {
        // type 3: image from local storage, type 5: in-memory bitmap, otherwise a remote image
        if (type == 3) {
            GlideUtils.setRoundStorageImage(activity, ivShareImage, image, R.drawable.image_holder, 5);
        } else if (type == 5) {
            ivShareImage.setImageBitmap(picture);
        } else {
            GlideUtils.setRoundImage(activity, ivShareImage, image, R.drawable.image_holder, 5);
        }
        // When title and description are both empty, the whole text block is hidden and neither
        // update method runs.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(description)) {
            llShareDesc.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(title)) {
                tvShareTitle.setVisibility(View.GONE);
            } else {
                tvShareTitle.setText(title);
            }
            updateDesc(description);
            updateExplain(explain);
        }
    }

    /**
     * Stores the new text and shows the view only when it is non-empty, so it can be called again
     * after the dialog is shown to refresh the card.
     */
    public void updateDesc(String description) {
        this.description = description;
        tvShareDesc.setText(this.description);
        if (StringUtils.isEmpty(this.description)) {
            tvShareDesc.setVisibility(View.GONE);
        } else {
            tvShareDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike updateDesc, the text is set only when non-empty; an empty value just hides the view
     * and keeps the old text.
     */
    public void updateExplain(String explain) {
        this.explain = explain;
        if (StringUtils.isEmpty(this.explain)) {
            tvShareExplain.setVisibility(View.GONE);
        } else {
            tvShareExplain.setText(this.explain);
            tvShareExplain.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void share(ShareType type) {
        Bitmap bitmap;
        // Captures the card as it is shown at that moment, over a white background, so any
        // updateDesc or updateExplain calls must come before sharing.
        bitmap = QuavotiaUtils.loadBitmapFromView(llShareContent, Color.WHITE);
        bitmap = QuavotiaUtils.attachQrCode(activity, bitmap, qrTitle);
        // The image must be set on content before super.share, which sends whatever content holds.
        content.setImage(bitmap);
        super.share(type);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Recycling after super.dismiss frees the caller's bitmap; the caller must not draw it
        // again, and the dialog cannot be shown again with it.
        if (picture != null) {
            picture.recycle();
            picture = null;
        }
    }
}
