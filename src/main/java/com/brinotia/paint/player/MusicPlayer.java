package com.brinotia.paint.player;

/**
 * A player of one source at a time; events go to its PlayerEventListener.
 */
public interface MusicPlayer {
    void setPlayerEventListener(PlayerEventListener listener);

    boolean isPlaying();

    void setSource(String url);

    void start();

    void pause();

    void stop();

    void release();
}
