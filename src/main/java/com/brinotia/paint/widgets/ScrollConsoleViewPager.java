/*
 * Extends ViewPager so that left and right D-pad key events can be blocked through
 * setTriggerKeyScroll, which stops paging by keys while every other key is dispatched as usual.
 */
package com.brinotia.paint.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ScrollConsoleViewPager extends ViewPager {
    /**
     * Key scrolling is on by default.
     */
    private boolean triggerKeyScroll = true;
    public ScrollConsoleViewPager(Context context) {
        super(context);
    }

    public ScrollConsoleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!triggerKeyScroll){
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Returning false skips ViewPager's own dispatch and reports the event as
                    // unhandled.
                    return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setTriggerKeyScroll(boolean enable) {
        this.triggerKeyScroll = enable;
    }
}
