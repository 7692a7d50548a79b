package cn.quavotia.sns.model;

import android.graphics.Bitmap;

/** What a share dialog hands to WeChat or QQ: an image, and where it goes. */
public class ShareContent {
    private Bitmap image;
    private ShareType type;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }
}
