/*
 * Checks the category grid on the main screen and the two-press back exit, with categories.xml
 * loaded through CategoryLoader before each test. Media players are observed through
 * ShadowMediaPlayer hooks that record every player created and give any source playable media
 * info. Private state such as exitPending is read by reflection.
 */
package com.brinotia.paint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.brinotia.paint.R;
import com.brinotia.paint.data.CategoryLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void load() {
        CategoryLoader.load(RuntimeEnvironment.getApplication(), "categories.xml");
    }

    @Test
    public void tileOpensItsCategoryAndPlaysItsSound() throws Exception {
        // A fresh FileDescriptor object is made each time an asset is opened, so data sources are
        // keyed by their offset instead; this lets the test's own openFd match the player's
        // source.
        DataSource.setFileDescriptorTransform((fd, offset) -> "@" + offset);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are recorded in creation order, so index 0 is the first one made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // ShadowMediaPlayer needs media info for a source before it accepts it; an empty MediaInfo
        // makes every source playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = main.findViewById(R.id.gv_categories);
        // The grid has three tiles, and the one at index 1 must be the 水果 category.
        assertEquals(3, grid.getAdapter().getCount());
        View tile = grid.getChildAt(1);
        assertEquals("水果", ((TextView) tile.findViewById(R.id.itemText)).getText().toString());
        tile.findViewById(R.id.imageViewPlay).performClick();
        AssetFileDescriptor sound = main.getAssets().openFd("painting/fruit.wav");
        assertEquals(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()),
                players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // A tap on tile 1 (row id 0) must start PaintingCategoryActivity with an intent that opens
        // that category.
        grid.performItemClick(tile, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PaintingCategoryActivity.class.getName(), intent.getComponent().getClassName());
        GridView paintings = Robolectric.buildActivity(PaintingCategoryActivity.class, intent).setup().get()
                .findViewById(R.id.gv_paintings);
        // The category screen, built from that same intent, shows three paintings, and the second
        // is 香蕉.
        assertEquals(3, paintings.getAdapter().getCount());
        assertEquals("香蕉", ((TextView) paintings.getChildAt(1).findViewById(R.id.itemText)).getText().toString());
    }

    @Test
    public void backOnceToastsAndArmsExitForTwoSeconds() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("连续点击两次退出", ShadowToast.getTextOfLatestToast());
        Field exitPending = MainActivity.class.getDeclaredField("exitPending");
        exitPending.setAccessible(true);
        assertTrue(exitPending.getBoolean(main));
        // At 1999 ms exit is still armed; one more millisecond reaches 2000 ms, and the flag
        // clears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(exitPending.getBoolean(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(exitPending.getBoolean(main));
    }
}
