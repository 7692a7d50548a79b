/*
 * Checks the settings screen: the music row turns background music off and on, and the other rows
 * start their screens. The music test starts PlayerService itself, so a real shadow player exists
 * before the activity is built, and it checks the preference, icon, player state and toast after
 * each click.
 */
package com.brinotia.paint.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.widget.*;

import com.brinotia.paint.R;
import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.player.PlayerService;
import com.brinotia.paint.prefs.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void musicRowFlipsTheFlagTheIconAndThePlayback() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Music must be on, and the service started, so the single recorded player is already
        // playing when settings opens.
        AppConfig.isBgMusic = true;
        Robolectric.buildService(PlayerService.class).create().startCommand(0, 1);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ImageView icon = settings.findViewById(R.id.siv_bgmusic).findViewById(R.id.iv_icon);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The first click turns music off, the second turns it back on; on holds the expected
        // state after each click.
        for (boolean on : new boolean[] {false, true}) {
            settings.findViewById(R.id.siv_bgmusic).performClick();
            // Work queued on the main looper by the click has to run before the player and toast
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The default is the opposite of the expected value, so a missing key fails instead of
            // passing.
            assertEquals(on, PrefsUtil.get(settings, "is_bgmusic", Boolean.class, !on));
            assertEquals(on ? R.drawable.set_music_open : R.drawable.set_music_close,
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(on ? ShadowMediaPlayer.State.STARTED : ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
            assertEquals(on ? "背景音乐已开启" : "背景音乐已关闭", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rowsOpenShareFeedbackAndTheMarketPage() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(QRCodeActivity.class.getName(), click(settings, R.id.siv_sharefriend).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(settings, R.id.siv_feedback).getComponent().getClassName());
        Intent market = click(settings, R.id.siv_goodcomment);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.brinotia.paint", market.getDataString());
    }

    /**
     * Clicks a row and takes the intent it started off the queue, so each call sees only its own
     * row's screen.
     */
    private Intent click(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }
}
