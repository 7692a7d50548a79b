/*
 * Wraps one MediaPlayer behind MusicPlayer and tracks with prepared whether it may be started.
 * setSource creates or resets the player, loads an asset, a path or a URL, and prepares it
 * synchronously. start, pause and stop act only on a prepared player, and release drops it so that
 * the next setSource builds a fresh one.
 */
package com.brinotia.paint.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.brinotia.paint.util.Logger;

import java.io.IOException;

/**
 * MusicPlayer over android.media.MediaPlayer. Sources are paths or URLs; file:///android_asset/NAME
 * is read from the app's assets. A released player makes a new MediaPlayer on the next source.
 */
public class MediaPlayerWrapper implements MusicPlayer {
    private static final String TAG = MediaPlayerWrapper.class.getSimpleName();
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private MediaPlayer mediaPlayer;
    private PlayerEventListener listener;
    /**
     * True only between a successful prepare and the next stop, release or setSource.
     */
    private boolean prepared;

    public MediaPlayerWrapper(Context context) {
        this.context = context;
    }

    @Override
    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isPlaying() {
        // The flag is checked first, so this returns false without a player instead of throwing.
        return prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void setSource(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Set once per player; it reads the listener field when the track ends, so a listener
            // set later still gets the event.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlayerEvent(new PlayerEvent(PlayerEvent.TYPE_COMPLETED));
                    }
                }
            });
        } else {
            mediaPlayer.reset();
        }
        prepared = false;
        try {
            if (url.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor afd = context.getAssets().openFd(url.substring(ASSET_PREFIX.length()));
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer keeps its own copy of the descriptor, so closing it right after
                // setDataSource is allowed.
                afd.close();
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            Logger.debug(TAG, "setSource failed: " + url + " " + e);
        }
    }

    @Override
    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again, so start stays a no-op until the next
            // setSource.
            prepared = false;
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }
}
