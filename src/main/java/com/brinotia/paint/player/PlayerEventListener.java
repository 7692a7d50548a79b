/*
 * Receives a MusicPlayer's events, such as MediaPlayerWrapper's track-completed event.
 */
package com.brinotia.paint.player;

public interface PlayerEventListener {
    void onPlayerEvent(PlayerEvent event);
}
