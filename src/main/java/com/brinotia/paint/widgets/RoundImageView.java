/*
 * Draws the view's drawable clipped to a circle or to a rounded rectangle by painting it through a
 * BitmapShader. For a circle, onMeasure forces a square size and records the diameter and radius.
 * For the rounded shape, onSizeChanged builds the rectangle to fill. Every onDraw rebuilds the
 * shader from the current drawable through updateShader, scales it with the shared matrix, and
 * then paints the shape. The shape type and corner radius go into a Bundle when the state is saved
 * and come back from it when restored.
 */
package com.brinotia.paint.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.brinotia.paint.R;
import com.brinotia.paint.util.AppInit;

/**
 * Description: A circle/round-corner-angle ImageView
 */
public class RoundImageView extends ImageView {

    private Matrix matrix = new Matrix();
    /**
     * Anti-aliasing keeps the curved edges of the circle and corners smooth.
     */
    private Paint paint = new Paint();

    private BitmapShader shader;

    /**
     * shape type 0-circle / 1-round-corner-angle
     */
    private int type;

    /**
     * Shape types
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND_ANGLE = 1;

    /**
     * corner radius
     */
    private int borderRadius;

    /**
     * circle radius
     */
    private int radius;
    private int diameter;

    private RectF rect;

    private float scaleX = 1;
    private float scaleY = 1;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The corner radius defaults to 4dp, converted to pixels, and the shape defaults to the
        // rounded rectangle.
        borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        type = a.getInt(R.styleable.RoundImageView_type, TYPE_ROUND_ANGLE);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == TYPE_ROUND_ANGLE) {
            rect = new RectF(0, 0, w, h);
        }
    }

    /**
     * Bitmap drawables are used as is; others are drawn at their intrinsic size, or at the view's
     * size (at least 1 px) where they have none, as colours do.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The drawable paints into its bounds, so they must match the bitmap for it to fill
            // it.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private void updateShader() {

        Drawable drawable = getDrawable();
        // With no drawable, the shader and paint are left as they were; onDraw returns before this
        // point in that case anyway.
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (type == TYPE_CIRCLE) {
            // The shorter bitmap side is scaled to the diameter: a 200x300 bitmap in a 100px
            // circle gives a scale of 0.5, so the image is 100x150 from the top-left and the
            // circle shows its upper part.
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float scale = diameter * 1.0f / bSize;
            scaleX = scaleY = scale;
        } else if (type == TYPE_ROUND_ANGLE) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float bitmapScaleX = getWidth() * 1.0f / bitmap.getWidth();
                float bitmapScaleY = getHeight() * 1.0f / bitmap.getHeight();
                scaleX = bitmapScaleX;
                scaleY = bitmapScaleY;
            }
            // Width and height are scaled separately, so the image is stretched to the view: a
            // 600x600 bitmap in a 300x150 view gives 0.5 and 0.25.
            scaleX = getWidth() * 1.0f / bitmap.getWidth();
            scaleY = getHeight() * 1.0f / bitmap.getHeight();
            Log.e("TAG","RoundImageView scaleWid = "+scaleX+" , scaleHei = "+scaleY);
        }
        matrix.setScale(scaleX, scaleY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    public int dpToPx(int dp) {
        // At a density of 2, 4dp gives 8px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() == null) {
            return;
        }

        if (canvas == null) {
            return;
        }


        updateShader();

        // the rect is only needed (and only created) for the round-corner shape
        if (canvas == null || (type == TYPE_ROUND_ANGLE && rect == null)) {
            return;
        }

        if (type == TYPE_ROUND_ANGLE) {
            /**
             * draw round-corner-angle
             */
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else {
            /**
             * draw circle
             */
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == TYPE_CIRCLE) {
            // A 200x120 measurement gives a diameter of 120 and a radius of 60, and the view
            // becomes 120x120; an odd diameter loses half a pixel of radius to integer division.
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState carries the extra keys; any other state
        // goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    public void setBorderRadius(int borderRadius) {
        int pxVal = dpToPx(borderRadius);
        // The dp value is converted to pixels first and then passed through AppInit.scaleSize. A
        // redraw happens only if that final value differs from the current radius.
        int newBorderRadius = AppInit.scaleSize(pxVal, getContext());
        if (this.borderRadius != newBorderRadius) {
            this.borderRadius = newBorderRadius;
            invalidate();
        }
    }

    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Any value other than the two known types falls back to the rounded rectangle. The
            // check runs after the inequality test, so an unknown value still triggers a relayout.
            if (this.type != TYPE_ROUND_ANGLE && this.type != TYPE_CIRCLE) {
                this.type = TYPE_ROUND_ANGLE;
            }
            // A relayout is requested so that onMeasure recomputes the square size and diameter
            // that the circle shape needs.
            requestLayout();
        }
    }
}
