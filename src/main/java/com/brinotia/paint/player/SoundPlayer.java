/*
 * Plays short asset sounds through one shared MediaPlayer slot: each play releases the previous
 * player, which cuts off its sound, then opens, prepares and starts a new one.
 */
package com.brinotia.paint.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.brinotia.paint.util.Logger;

/**
 * Plays one short asset sound at a time; a new sound replaces the one playing.
 */
public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    private MediaPlayer mediaPlayer;

    public static SoundPlayer getInstance() {
        return instance;
    }

    public void play(Context context, String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The descriptor closes when the block ends; any failure is only logged and leaves an
        // unstarted player in the slot until the next play.
        try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.debug("SoundPlayer", "play " + path + " failed: " + e);
        }
    }
}
