/*
 * Checks the custom views: their XML attributes are read into the right fields, button text keeps
 * its pixel size on a dense screen, a round image can draw, and the pager's arrow keys can be
 * switched off. Attribute sets are built with Robolectric, so no layout file is involved.
 */
package com.brinotia.paint.widgets;

import static org.junit.Assert.*;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.*;

import com.brinotia.paint.R;
import com.brinotia.paint.view.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void attributesAreReadAtTheIndexesTheWidgetsUse() {
        // The view needs an id for saveHierarchyState to store its Bundle, which then appears
        // under key 1; 7px reads back as 7.
        RoundImageView round = new RoundImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.borderRadius, "7px").addAttribute(R.attr.type, "0").build());
        round.setId(1);
        SparseArray<Parcelable> state = new SparseArray<>();
        round.saveHierarchyState(state);
        assertEquals(7, ((Bundle) state.get(1)).getInt("state_border_radius"));
        assertEquals(0, ((Bundle) state.get(1)).getInt("state_type"));

        // A 30px size and a 0xff112233 colour must reach textSize and textColor unchanged.
        FocuesButton button = new FocuesButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTextSize, "30px").addAttribute(R.attr.buttonTextColor, "#ff112233").build());
        assertEquals(30, button.textSize);
        assertEquals(0xff112233, button.textColor);

        // Type value 3 must map to goodcomment; the second constructor takes the type directly.
        SettingItemView item = new SettingItemView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.type, "3").build());
        assertEquals(SettingItemView.SetType.goodcomment, item.setType);
        assertEquals(SettingItemView.SetType.feedback, new SettingItemView(context, SettingItemView.SetType.feedback).setType);
    }

    @Test
    public void buttonTextShowsAtItsSizeOnADenseScreen() {
        // xhdpi has density 2, so a size scaled again by density would read 60 instead of 30.
        RuntimeEnvironment.setQualifiers("xhdpi");
        FocuesButton button = new FocuesButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTextSize, "30px").build());
        // The text view must be the button's first child.
        assertSame(button.textView, button.getChildAt(0));
        assertEquals(30f, button.textView.getTextSize(), 0.01f);
    }

    @Test
    public void aRoundImageDrawsAColour() {
        RoundImageView round = new RoundImageView(context);
        round.setImageDrawable(new ColorDrawable(Color.RED));
        // The view is laid out at 40 by 40 and drawn onto a bitmap of the same size; the test
        // passes if drawing throws nothing.
        round.layout(0, 0, 40, 40);
        round.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void pagerDropsLeftAndRightKeysOnlyWhenDisabled() {
        ScrollConsoleViewPager pager = new ScrollConsoleViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
        });
        // Starting on page 1 of 3 leaves a page on either side for the arrow keys.
        pager.setCurrentItem(1);
        pager.setTriggerKeyScroll(false);
        // While key scrolling is off, left and right are not handled and the page stays at 1.
        assertFalse(pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertFalse(pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(1, pager.getCurrentItem());
        pager.setTriggerKeyScroll(true);
        // Once key scrolling is on, left is handled and moves to page 0.
        assertTrue(pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(0, pager.getCurrentItem());
    }
}
