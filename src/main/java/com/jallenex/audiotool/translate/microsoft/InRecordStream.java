package com.jallenex.audiotool.translate.microsoft;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.translate.TranslatorCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * Feeds the speech SDK with captured playback audio, not microphone input. The SDK pulls by
 * calling read, and every chunk is also written to tmpFile as raw PCM.
 */
public class InRecordStream extends PullAudioInputStreamCallback {

    private static final String TAG = InRecordStream.class.getSimpleName();
    private static final int SAMPLE_RATE = 16000;
    /**
     * Must match the AudioRecord format in initRecord: 16000 samples/s × 2 bytes × 1 channel =
     * 32000 bytes per second.
     */
    private final AudioStreamFormat format = AudioStreamFormat.getWaveFormatPCM(SAMPLE_RATE, (short) 16, (short) 1);
    private AudioRecord recorder = null;
    private FileOutputStream fos = null;
    private File tmpFile = null;
    private TranslatorCallBack callBack = null;
    private Intent resultData;
    private int currentResultCode = 0;
    private MediaProjection mediaProjection = null;

    public InRecordStream(int currentResultCode, Intent resultData, File tmpFile, TranslatorCallBack callBack) {
        this.tmpFile = tmpFile;
        this.callBack = callBack;
        this.currentResultCode = currentResultCode;
        this.resultData = resultData;
        initRecord();
    }

    public AudioStreamFormat getFormat() {
        return format;
    }

    @Override
    public int read(byte[] bytes) {
        // result is the count of bytes actually filled. Only that many go to the file, but
        // onFftData receives the whole array. A recorder error (negative) gives 0, which ends the
        // SDK's stream; a temp file that could not be opened is not written.
        int result = recorder.read(bytes, 0, bytes.length);
        if (result < 0) {
            return 0;
        }
        try {
            if (fos != null) {
                fos.write(bytes,0,result);
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (callBack != null) {
            callBack.onFftData(bytes);
        }
        return result;
    }

    @Override
    public void close() {
        // Stop comes before release, since a released AudioRecord cannot be used. Clearing tmpFile
        // drops only the reference; the file stays on disk. The capture session ends with the
        // stream; the next start gets its own from the consent.
        recorder.stop();
        recorder.release();
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if (tmpFile != null) {
            tmpFile = null;
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        recorder = null;
    }

    private void initRecord() {
        AudioFormat mAudioFormat = new AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();
        AudioRecord.Builder builder = new AudioRecord.Builder();
        builder.setAudioFormat(mAudioFormat);// 设置音频记录时所需的音频格式。
        // The result code and intent come from the user's screen-capture consent. requireNonNull
        // fails immediately if the intent is missing.
        mediaProjection = ((MediaProjectionManager) AudioToolApp.getInstance().getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(currentResultCode, Objects.requireNonNull(resultData));
        //设置audioInput需要捕获的音频播放
        builder.setAudioPlaybackCaptureConfig(new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .addMatchingUsage(AudioAttributes.USAGE_ALARM)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .build());
        recorder = builder.build();
        try {
            fos = new FileOutputStream(tmpFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        recorder.startRecording();
    }
}
