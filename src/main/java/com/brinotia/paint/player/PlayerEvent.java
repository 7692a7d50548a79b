package com.brinotia.paint.player;

/**
 * 播放器事件, type 6: a track has played to its end.
 */
public class PlayerEvent {
    public static final int TYPE_COMPLETED = 6;
    private final int type;

    public PlayerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
