/*
 * A TextView whose constructors just pass through to TextView; the only change is the isSelected
 * override below, which lets marquee ellipsizing run without the view being selected or focused.
 */
package com.brinotia.paint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SimpleMarqueeTextView extends TextView {

	public SimpleMarqueeTextView(Context context) {
		super(context);
	}
	
	public SimpleMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SimpleMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	//始终视为选中，使跑马灯持续滚动
	@Override
	public boolean isSelected() {
		return true;
	}

}
