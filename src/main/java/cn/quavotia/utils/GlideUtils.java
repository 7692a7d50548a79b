/*
 * Loads pictures into ImageViews through Glide. Each call uses one drawable as both the loading
 * placeholder and the error image, and shapes the picture as rounded corners or a circle. The
 * rounded variants convert their dp radius through dpToPx before building the RoundedCorners
 * transform.
 */
package cn.quavotia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

public class GlideUtils {

    /** A remote picture with rounded corners (radius in dp). */
    public static void setRoundImage(Context context, ImageView view, String url, int placeholder, int radius) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new RoundedCorners(dpToPx(context, radius))).into(view);
    }

    /** A picture from local storage with rounded corners (radius in dp). */
    public static void setRoundStorageImage(Context context, ImageView view, String path, int placeholder, int radius) {
        // Wrapping the path in a File makes Glide load it as a local file rather than as a URL
        // string.
        Glide.with(context).load(new File(path)).placeholder(placeholder).error(placeholder)
                .transform(new RoundedCorners(dpToPx(context, radius))).into(view);
    }

    public static void setCircleImage(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view);
    }

    private static int dpToPx(Context context, int dp) {
        // Scales by the screen density and truncates, with a floor of one pixel: 8 dp at density
        // 2.75 gives 22, and 0 dp gives 1.
        return Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density));
    }
}
