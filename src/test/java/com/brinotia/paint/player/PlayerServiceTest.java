/*
 * Checks how PlayerService answers broadcasts carrying a "state" extra, what happens when a track
 * ends, and that backgrounding the app pauses the music. setUp gives every source one second of
 * media and creates the service with music on; each test then sends startCommand before
 * broadcasting. broadcast idles the main looper so the receiver has run before playing() reads the
 * service's player.
 */
package com.brinotia.paint.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brinotia.paint.activity.BaseActivity;
import com.brinotia.paint.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private ServiceController<PlayerService> controller;

    @Before
    public void setUp() {
        // every track plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppConfig.isBgMusic = true;
        controller = Robolectric.buildService(PlayerService.class).create();
    }

    private void broadcast(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.example.paint.PlayerBroadcastReceiver").putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing() {
        return controller.get().player.isPlaying();
    }

    @Test
    public void stateTwoPausesTheMusicAndStateOnePlaysIt() {
        // After the start command the player must be playing; state 2 pauses it and state 1 plays
        // it again.
        controller.startCommand(0, 1);
        assertTrue(playing());
        broadcast(2);
        assertFalse(playing());
        broadcast(1);
        assertTrue(playing());
        // a stopped service ends the music
        controller.destroy();
        assertFalse(playing());
    }

    @Test
    public void aFinishedTrackIsFollowedByAnotherAndStopsEndPlaying() {
        controller.startCommand(0, 1);
        // The first track ended at 1000 ms, so still playing here shows another track was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(playing());
        broadcast(3);
        assertFalse(playing());
        broadcast(1);
        // State 1 resumes after 3, then 4 must leave the player stopped and stop the service
        // itself.
        broadcast(4);
        assertFalse(playing());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void nothingPlaysWhileMusicIsOff() {
        // Music is turned off after create but before the start command, so neither the start nor
        // a state 1 broadcast may start playback.
        AppConfig.isBgMusic = false;
        controller.startCommand(0, 1);
        broadcast(1);
        assertFalse(playing());
    }

    @Test
    public void aScreenStoppedWhileTheAppIsInTheBackgroundPausesTheMusic() {
        controller.startCommand(0, 1);
        // The app's process is reported as cached, so it counts as in the background when a screen
        // stops.
        RunningAppProcessInfo app = new RunningAppProcessInfo("com.brinotia.paint", 1, null);
        app.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(List.of(app));
        Robolectric.buildActivity(BaseActivity.class).setup().stop();
        // The pause is expected within one second of clock time after the screen stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(playing());
    }
}
