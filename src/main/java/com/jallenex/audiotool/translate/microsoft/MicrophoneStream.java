/*
 * Opens the microphone at 16 kHz 16-bit mono and the tmpFile output as soon as it is constructed,
 * so recording is running before the speech SDK first pulls. Each read blocks on the recorder,
 * then copies the chunk to the file and the callback before handing it to the SDK. close stops and
 * releases the recorder and closes the file; after it, every read returns 0.
 */
package com.jallenex.audiotool.translate.microsoft;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.jallenex.audiotool.translate.TranslatorCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Feeds the speech SDK from the microphone. The SDK pulls by calling read; every chunk is also
 * written to tmpFile as raw PCM (16 kHz, 16 bit, mono) and handed to onFftData for the wave view.
 */
public class MicrophoneStream extends PullAudioInputStreamCallback {

    private static final String TAG = MicrophoneStream.class.getSimpleName();
    private static final int SAMPLE_RATE = 16000;
    private AudioRecord recorder = null;
    private FileOutputStream fos = null;
    private File tmpFile = null;
    private TranslatorCallBack callBack = null;

    public MicrophoneStream(File tmpFile, TranslatorCallBack callBack) {
        this.tmpFile = tmpFile;
        this.callBack = callBack;
        initMic();
    }

    /**
     * Blocks until the recorder has data. A closed stream or a recorder error gives 0, which ends
     * the SDK's stream.
     */
    @Override
    public int read(byte[] bytes) {
        // Copied into a local so a close running meanwhile cannot null the field between the check
        // and the read.
        AudioRecord r = recorder;
        if (r == null) {
            return 0;
        }
        int result = r.read(bytes, 0, bytes.length);
        if (result <= 0) {
            return 0;
        }
        try {
            // fos is null when the file could not be opened; the chunk then goes only to the SDK
            // and the callback.
            if (fos != null) {
                fos.write(bytes, 0, result);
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
        AudioRecord r = recorder;
        // Cleared before stopping so any later read sees null and returns 0.
        recorder = null;
        if (r != null) {
            r.stop();
            r.release();
        }
        tmpFile = null;
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fos = null;
        }
    }

    private void initMic() {
        // At least 3200 bytes, that is 100 ms of 16-bit mono audio at 16 kHz.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                SAMPLE_RATE / 10 * 2);
        recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            fos = new FileOutputStream(tmpFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        recorder.startRecording();
    }
}
