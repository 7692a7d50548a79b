/*
 * Gives button feedback: the system key-click sound, plus a 50 ms vibration when
 * AppConfig.vibratorEnabled is set at call time.
 */
package com.brinotia.paint.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.brinotia.paint.config.AppConfig;

public class ActivityUtil {

    /**
     * A click sound, and a short vibration when vibration is enabled.
     */
    public static void playClickEffect(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        if (AppConfig.vibratorEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Needs the VIBRATE permission; the duration is in milliseconds.
            vibrator.vibrate(50);
        }
    }
}
