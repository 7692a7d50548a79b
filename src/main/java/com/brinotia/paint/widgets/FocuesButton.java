/*
 * Builds a focusable, clickable RelativeLayout holding one TextView that fills it, with the text
 * color and size taken from the FocusButton styleable attributes. Both constructors go through
 * init, which reads the attributes first and then creates the TextView with the values it found.
 */
package com.brinotia.paint.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.paint.R;

public class FocuesButton extends RelativeLayout {
    /**
     * These defaults stay in force when no attribute set is given; otherwise init overwrites both.
     */
    int textColor = Color.WHITE;
    int textSize = 18;
    TextView textView;

    private Context context;

    public FocuesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FocuesButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            // With a scaledDensity of 2 and a 31px size attribute, the stored size becomes 15 sp.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FocusButton);
            // The text color is white by default.
            textColor =
                    attributes.getColor(R.styleable.FocusButton_buttonTextColor, Color.WHITE);
            // The text size's pixels are turned back into sp, truncated to whole units, 18 by default.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            textSize = (int) (attributes.getDimension(R.styleable.FocusButton_buttonTextSize, 18 * scaledDensity) / scaledDensity);
            attributes.recycle();
        }
        // Being focusable and clickable lets the layout itself take key focus and clicks, rather
        // than its TextView.
        this.setFocusable(true);
        this.setClickable(true);
        textView = new TextView(context);
        textView.setTextColor(textColor);
        // The int is passed to TextView's one-argument setTextSize, which reads it as sp.
        textView.setTextSize(textSize);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textViewParams);
        addView(textView);
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
    }
}
