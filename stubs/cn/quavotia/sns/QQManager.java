package cn.quavotia.sns;

import android.content.Context;

import cn.quavotia.sns.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QQ SDK wrapper (README): QQ is not rebuilt here. A share is recorded in the
 * order it was made.
 */
public class QQManager {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void share(Context context, ShareContent content) {
        shared.add(content);
    }
}
