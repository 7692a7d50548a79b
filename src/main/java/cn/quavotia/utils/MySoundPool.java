package cn.quavotia.utils;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Short game sounds from res/raw: a sound is loaded on its first play and played once loaded.
 */
public class MySoundPool {
    private final Context context;
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
    /** raw resource id -> SoundPool sound id */
    private final Map<Integer, Integer> sounds = new HashMap<>();

    public MySoundPool(Context context) {
        this.context = context;
        pool.setOnLoadCompleteListener((soundPool, soundId, status) -> {
            if (status == 0) {
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        });
    }

    public void play(int rawId) {
        Integer soundId = sounds.get(rawId);
        if (soundId == null) {
            sounds.put(rawId, pool.load(context, rawId, 1));
        } else {
            pool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    public void release() {
        pool.release();
    }
}
