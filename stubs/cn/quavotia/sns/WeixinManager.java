package cn.quavotia.sns;

import android.content.Context;

import cn.quavotia.sns.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK wrapper (README): WeChat is not rebuilt here. A share is recorded in
 * the order it was made.
 */
public class WeixinManager {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void share(Context context, ShareContent content) {
        shared.add(content);
    }
}
