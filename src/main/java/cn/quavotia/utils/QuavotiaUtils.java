/*
 * Screen and bitmap helpers. They make the status bar transparent, give the screen width, snapshot
 * a view into a bitmap, and extend a picture with a white footer holding the app's QR code and a
 * title. The int attachQrCode overload looks up its title in a string array and hands it to the
 * String version, which does all the drawing.
 */
package cn.quavotia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import cn.quavotia.R;

public class QuavotiaUtils {

    /** Draws the content under a transparent status bar; dark asks for dark status bar icons. */
    public static void setStatusBarTransparent(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content run under the status bar, and the
        // stable insets stop the layout from jumping.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The view drawn on a background colour; a view not laid out yet is measured first. */
    public static Bitmap loadBitmapFromView(View view, int background) {
        // A view not laid out yet has no size, so it is measured at an exact width and an
        // unbounded height, then laid out at that size. With a width of 0 on a 1080 px screen, the
        // width becomes 1080.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = Math.max(view.getWidth(), view.getResources().getDisplayMetrics().widthPixels);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps the size from reaching 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        view.draw(canvas);
        return bitmap;
    }

    /** The picture with a footer below it: the app's QR code and its title. */
    public static Bitmap attachQrCode(Context context, Bitmap bitmap, String title) {
        int width = bitmap.getWidth();
        // The footer is a quarter of the width and at least 48 px. A 1080 px picture gives a 270
        // px footer and padding 270 / 8 = 33.
        int footer = Math.max(width / 4, 48);
        Bitmap result = Bitmap.createBitmap(width, bitmap.getHeight() + footer, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int padding = footer / 8;
        Drawable qrCode = context.getResources().getDrawable(R.drawable.qrcode, null);
        // The QR code is a square at the footer's left with side footer - 2 * padding, which is
        // 270 - 66 = 204 px in that example.
        qrCode.setBounds(new Rect(padding, bitmap.getHeight() + padding,
                footer - padding, bitmap.getHeight() + footer - padding));
        qrCode.draw(canvas);
        if (title != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(footer / 4f);
            // The text starts at x = footer, just right of the QR square. Its baseline sits a
            // third of the text size below the footer's middle, so the text looks centred: a size
            // of 67.5 puts it 135 + 22.5 px below the picture.
            canvas.drawText(title, footer, bitmap.getHeight() + footer / 2f + paint.getTextSize() / 3, paint);
        }
        return result;
    }

    /** The same with one of the app's QR titles (R.array.share_qr_titles) by index. */
    public static Bitmap attachQrCode(Context context, Bitmap bitmap, int titleIndex) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return attachQrCode(context, bitmap, context.getResources().getStringArray(R.array.share_qr_titles)[titleIndex]);
    }
}
