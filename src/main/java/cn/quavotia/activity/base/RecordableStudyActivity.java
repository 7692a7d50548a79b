/*
 * Adds hold-to-record voice practice to the study screen. initRecord prepares a cache directory
 * and a buffer size, and wires the VoiceButton so a long press starts recording, a release stops
 * it and a click plays it. Recording runs on a worker thread that writes the raw 16-bit mono 16
 * kHz samples from AudioRecord to a file named after the lesson's course id and id. The volatile
 * isRecording flag is the only signal between the UI thread and that worker. After stopping, the
 * button's selected state shows whether a recording exists, and playback converts the PCM to a
 * temporary WAV for MediaPlayer.
 */
package cn.quavotia.activity.base;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.quavotia.R;
import cn.quavotia.component.voice.VoiceButton;
import cn.quavotia.component.voice.VoiceDialog;
import cn.quavotia.listener.RecordListener;
import cn.quavotia.utils.Logger;
import cn.quavotia.utils.MediaUtils;
import cn.quavotia.utils.PermissionUtils;
import cn.quavotia.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 支持录音的学习框架 Activity
 */
public abstract class RecordableStudyActivity extends QuavotiaBaseStudyActivity {
    private VoiceDialog voiceDialog ;
    private AudioRecord audioRecord = null;
    /**
     * Volatile so the worker thread sees the false written by stopRecord on the UI thread.
     */
    volatile boolean isRecording = false;
    private Thread recordThread = null;

    /**
     * Set in initRecord to AudioRecord's minimum buffer size in bytes, and used both for the read
     * length and for the worker's byte array.
     */
    int bufferSize = 0;
    /**
     * These three values must match the arguments of convertPcm2Wav in playRecord: 16000 Hz, 1
     * channel, 16 bits.
     */
    int sampleRateInHz = 16000;
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private String path = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecord() ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quavotia_record_framework ;
    }

    protected void initRecord() {
        changeVisibility(R.id.btn_record, View.VISIBLE);
        path = getCacheDir().getAbsolutePath() + "/record";
        File fPath = new File(path);
        if (!fPath.exists()) {
            fPath.mkdirs();
        }
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        ((VoiceButton) findViewById(R.id.btn_record)).setRecordListener(new RecordListener() {
            @Override
            public void onClicked(View v) {
                playRecord();
            }

            @Override
            public void onLongPressDwon(View v) {
                startRecord();
            }

            @Override
            public void onLongPressUp(View v) {
                stopRecord();
            }
        });
    }

    protected void startRecord() {
        //如果没有录音权限，强制申请权限
        if(! PermissionUtils.hasPermission(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
            // After asking for the permission this returns, so the user has to long-press again
            // once it is granted.
            PermissionUtils.forceRequestPermission(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            return ;
        }
        if(lesson == null ) return ;
        voiceDialog = new VoiceDialog(RecordableStudyActivity.this, (LinearLayout) findViewById(R.id.ll_dialog));
        voiceDialog.show();
        // The lesson player is stopped so it does not play while the microphone records.
        player.stop();
        // 创建 AudioRecorder
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize);
        // 开始录音
        // isRecording is set before the worker starts; stopRecord clears it from the UI thread,
        // which ends the loop below, even when the button is released before the worker runs.
        isRecording = true;
        recordThread = new Thread(() -> {
            int bytesRecord;
            byte[] tempBumffer = new byte[bufferSize];
            // The name is fixed for each lesson, so a new recording replaces the lesson's previous
            // one.
            String recordFileName = path + File.separator + lesson.getCourseId() + "-" + lesson.getId() + ".amr";
            File recordFile = new File(recordFileName);
            if (recordFile.exists()) {
                recordFile.delete();
            }
            try {
                // A failure here is only printed, and FileOutputStream below still tries to open
                // the file.
                recordFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recordFile)))) {
                // startRecording is inside the try block, so a failure to start is logged and
                // still reaches release in finally.
                audioRecord.startRecording();
                while (isRecording) {
                    // read returns the number of bytes read or a negative error code, and a
                    // negative value makes the write loop below run zero times.
                    bytesRecord = audioRecord.read(tempBumffer, 0, bufferSize);
                    int k;
                    for (k = 0; k < bytesRecord; k++)
                        dos.write(tempBumffer[k]);
                    // The level is recomputed on the worker thread for every buffer read.
                    calcDecibelLevel(tempBumffer, bytesRecord);
                }
                // Reached only when the loop ends normally after isRecording is cleared.
                audioRecord.stop();
            } catch (Throwable t) {
                Logger.e("RecordButton", "Recording Failed" + t.getMessage());
            } finally {
                // The file is closed and the recorder released on this worker thread, also after a
                // failure, and set to null, so each startRecord creates a new one.
                audioRecord.release();
                audioRecord = null;
            }
        });
        recordThread.start();
    }

    /**
     * voiceDialog is still null if recording never started (no permission or no lesson). In that
     * case nothing is dismissed or played. Otherwise the worker is waited for, so the file is
     * complete and closed before it plays.
     */
    public void stopRecord() {  //录音完毕后保存文件
        isRecording = false;
        try {
            if (recordThread != null) recordThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status and then goes on to dismiss and play as usual.
            Thread.currentThread().interrupt();
        }
        if(voiceDialog == null ) return ;
        voiceDialog.dismiss();
        showRecord() ;
        playRecord() ;
    }

    /**
     * Each playback writes a temporary WAV file, deleted once the player holds it, and releases the
     * previous MediaUtils.player before making a new one. Playback errors are ignored, and a
     * missing recording shows a hint toast.
     */
    private void playRecord() {
        if(lesson == null ) return ;
        player.stop();
        showPlayer() ;
        // Same file name that the recording worker writes.
        String recordFileName = path + File.separator + lesson.getCourseId() + "-" + lesson.getId() + ".amr";
        File recordFile = new File(recordFileName);
        if (recordFile.exists()) {
            if (MediaUtils.player != null) MediaUtils.player.release();
            MediaUtils.player = new MediaPlayer();
            try {
                File voiceFile = File.createTempFile("record", "wav");
                // For example, at 16000 Hz mono 16-bit, one second of recording is 32000 bytes of
                // PCM.
                MediaUtils.convertPcm2Wav(recordFileName, voiceFile.getPath(), sampleRateInHz, 1, 16);
                FileInputStream is = new FileInputStream(voiceFile);
                MediaUtils.player.setDataSource(is.getFD());
                is.close();
                MediaUtils.player.prepare();
                voiceFile.delete();
                MediaUtils.player.start();
            } catch (Exception e) {
            }
        } else {
            // With no recording for this lesson, a hint to press and read is shown instead.
            ToastUtils.showSystemLongToast(getApplicationContext(), R.string.info_press_to_read);
        }
    }

    /**
     * Treats the buffer as little-endian 16-bit samples and turns their mean magnitude into a
     * small integer level for the dialog. For 1280 bytes of samples all of magnitude 1000: sum =
     * 640 × 1000 = 640000, then 640000 / 1280 / 2 = 250, log10(251) × 10 ≈ 24.0, and (int)(24.0 −
     * 10) / 2 = 14 / 2 = 7. Silence gives log10(1) = 0 and (int)(−10) / 2 = −5.
     */
    private void calcDecibelLevel(byte[] data, int bufferRead) { // 录音中，动态计算分贝
        double sum = 0;
        for (int i = 0; i < data.length; i += 2) {
            int low = data[i] & 0xFF;
            int high = data[i + 1] & 0xFF;
            // The low byte comes first, so the bytes 0x10 and 0x27 give 0x2710 = 10000.
            int v = low + (high << 8);
            // Unsigned values of 32768 and above are negative samples, and 0xffff − v gives their
            // magnitude minus one, so 0xFFFF (−1) becomes 0.
            if (v >= 32768)
                v = 0xffff - v;
            sum += Math.abs(v);
        }
        double vf = Math.log10(sum / data.length / 2 + 1) * 10;
        // The cast applies to (vf − 10) before the integer division by 2.
        int level = (int) (vf - 10) / 2;
        voiceDialog.setVoice(level);
    }

    /**
     * Marks the record button as selected exactly when the current lesson has a recording file.
     */
    protected void showRecord() {
        // Rebuilds the directory path if this runs before initRecord has set it.
        if (path == null)
            path = getCacheDir().getAbsolutePath() + "/record";
        String recordFileName = path + File.separator + lesson.getCourseId() + "-" + lesson.getId() + ".amr";
        File recordFile = new File(recordFileName);
        VoiceButton vb = (VoiceButton) findViewById(R.id.btn_record) ;
        if (recordFile.exists()) {
            vb.setSelected(true) ;
        } else {
            vb.setSelected(false) ;
        }
    }
}
