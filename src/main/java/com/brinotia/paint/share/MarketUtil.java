package com.brinotia.paint.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brinotia.paint.R;

public class MarketUtil {

    /**
     * Opens this app's page in the app market.
     */
    public static void openMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void shareSelf(Activity activity) {
        shareApp(activity, activity.getString(R.string.app_name), activity.getString(R.string.share_self_url));
    }

    /**
     * Sends the app's name and URL as text through the system chooser.
     */
    public static void shareApp(Activity activity, String name, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + " " + url);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
