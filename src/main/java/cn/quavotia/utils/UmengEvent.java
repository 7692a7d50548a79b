/*
 * Passes one custom analytics event, an id with one value, to Umeng's MobclickAgent.
 */
package cn.quavotia.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Custom events for Umeng analytics. */
public class UmengEvent {
    public static void pushEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
