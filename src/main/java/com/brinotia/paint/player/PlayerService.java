/*
 * Plays background music from bundled asset files while AppConfig.isBgMusic is set, and picks a
 * random track again each time one finishes. onCreate registers a receiver for one action string
 * and prepares the player and the URL list. onStartCommand and a broadcast with state 1 start
 * playback through handlePlayEvent, and a TYPE_COMPLETED event from the player loops back into it
 * for the next track. States 2, 3 and 4 pause; stop and release; or stop, release and end the
 * service. All these paths share the player field, which is created only when it is null.
 */
package com.brinotia.paint.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brinotia.paint.config.AppConfig;
import com.brinotia.paint.util.Logger;
import com.brinotia.paint.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerService extends Service implements PlayerEventListener {

    private static final String LOG_TAG = PlayerService.class.getSimpleName();
    protected MusicPlayer player;
    private PlayerBroadcastReceiver broadcastReceiver;
    private List<String> musicUrls = new ArrayList<>();

    public PlayerService() {
    }

    /**
     * Creates the player only when it is missing, but always re-attaches this service as its
     * listener and clears the URL list before refilling it, so a repeated call leaves exactly
     * three entries instead of appending duplicates.
     */
    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayerWrapper(this);
        }
        player.setPlayerEventListener(this);
        if (musicUrls == null) {
            musicUrls = new ArrayList<>();
        }
        musicUrls.clear();
        musicUrls.add("file:///android_asset/" + "bg_music.ogg");
        musicUrls.add("file:///android_asset/" + "bg_music2.mp3");
        musicUrls.add("file:///android_asset/" + "bg_music3.mp3");
    }

    /**
     * Does nothing when music is turned off or a track is already playing, so repeated play
     * requests don't restart the current song.
     */
    protected void handlePlayEvent() {


        Logger.debug(LOG_TAG, "handPlayEvent isBgMusic=" + AppConfig.isBgMusic);

        if (AppConfig.isBgMusic) {
            if (player == null) {
                initPlayer();
            }
            if (player != null) {
                Logger.debug(LOG_TAG, "handPlayEvent playBackgroundMusic=" + player.isPlaying());
            }
            if (player == null || !player.isPlaying()) {
                startPlay(pickRandomMusicUrl());
            }

        }

    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        // Only TYPE_COMPLETED starts another track; every other type is ignored.
        switch (event.getType()) {
            case PlayerEvent.TYPE_COMPLETED:
                handlePlayEvent();
                break;
        }
    }

    protected void startPlay(String url) {
        if (player == null) {
            initPlayer();
        }
        // The running track is stopped before the new source is set, so the player switches
        // cleanly instead of loading a source while still playing.
        player.stop();
        player.setSource(url);
        player.start();
        Logger.debug(LOG_TAG, "handPlayEvent startPlay=" + url);

    }

    /**
     * An index at or past the end of the list is clamped to the last entry; for example, a result
     * of 3 with three URLs becomes index 2.
     */
    protected String pickRandomMusicUrl() {
        int randomIndex = RandomUtil.randomInt(0, 3);
        if (randomIndex >= musicUrls.size()) {
            randomIndex = musicUrls.size() - 1;
        }
        String musicPath = musicUrls.get(randomIndex);

        Logger.debug(LOG_TAG, "getRadomBgMusicUrl**********musicPath=" + musicPath);

        return musicPath;
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started with intents and broadcasts, never
        // bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastReceiver = new PlayerBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // This action must match the one SettingItemView broadcasts, or its toggles never reach
        // the receiver.
        filter.addAction("com.example.paint.PlayerBroadcastReceiver");
        //注册
        registerReceiver(broadcastReceiver, filter);

        initPlayer();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        //解除广播接收
        unregisterReceiver(broadcastReceiver);
        // Stops and releases the player when the service ends, after the receiver has been
        // unregistered.
        if (player != null) {
            player.stop();
            player.release();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //service已经开始播放音乐，之前的音乐进行释放掉
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
        }
        handlePlayEvent();
        // START_NOT_STICKY keeps the system from recreating the service by itself after it is
        // killed.
        return START_NOT_STICKY;
    }

    public class PlayerBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(LOG_TAG, "PlayerBroadcastReceiver onReceive=" + intent);

            //状态：1 播放，2 暂停，3 停止，4 停止并结束服务
            int state = intent.getIntExtra("state", 1);

            // A broadcast without a state extra reads as 1, so it runs the same play handling as
            // an explicit play request.
            if (state== 2) {
                if(player!=null){
                    player.pause();
                }
            }else if(state== 1){
                handlePlayEvent();
            }else if(state== 3){
                if(player!=null){
                    player.stop();
                    player.release();
                }
            }else if(state== 4){
                if(player!=null){
                    player.stop();
                    player.release();
                }
                // stopSelf leads the system to call onDestroy, which unregisters this receiver.
                PlayerService.this.stopSelf();
            }

        }
    }


}
