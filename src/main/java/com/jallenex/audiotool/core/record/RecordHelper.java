/*
 * Calls run as start, then any pause and resume pairs, then stop or release; each is synchronized
 * and checks the current state, so a call made out of order returns without effect. The output
 * stream and the PCM byte count are shared between those methods and the single reading thread,
 * which stopReading ends before the stream is closed. Every state change, data chunk, error and
 * result is posted to the main thread, and the listener is checked only when the post runs.
 */
package com.jallenex.audiotool.core.record;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Does the recording: reads PCM from android.media.AudioRecord on a worker thread and appends it
 * to a WAV file whose header is written when the take stops. Pause ends the reading thread and
 * resume starts a new one on the same file, so one take is one file. Listener calls are made on
 * the main thread.
 */
public class RecordHelper {
    private static final String TAG = RecordHelper.class.getSimpleName();

    public enum RecordState {
        /** nothing is being recorded */
        IDLE,
        /** audio is being read and written */
        RECORDING,
        /** a take is open but not reading */
        PAUSE,
        /** the take is being closed; IDLE follows with onResult */
        STOP
    }

    /**
     * Volatile because getState may be called from any thread while the synchronized methods
     * change it.
     */
    private volatile RecordState state = RecordState.IDLE;
    private RecordListener listener;
    private RecordConfig config;
    private File resultFile;
    private FileOutputStream out;
    /**
     * Counts PCM bytes only, without the header: ten seconds at 16 kHz, 16-bit mono gives 320000.
     */
    private long pcmLength;
    /**
     * The loop checks this flag between reads; clearing it is how stopReading ends the thread.
     */
    private volatile boolean reading;
    private Thread readThread;

    public RecordState getState() {
        return state;
    }

    void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a new take in the given file and starts reading. False when a take is already open or
     * the file or the microphone cannot be opened.
     */
    synchronized boolean start(File file, RecordConfig config) {
        if (state != RecordState.IDLE) {
            return false;
        }
        // config must be stored first, because startReading and finishFile read it.
        this.config = config;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                notifyError("cannot create " + dir);
                return false;
            }
            out = new FileOutputStream(file);
            // Reserves room at the front for the header that finishFile writes once the length is
            // known.
            out.write(new byte[WavUtils.HEADER_SIZE]);
        } catch (IOException e) {
            notifyError(e.toString());
            closeQuietly();
            return false;
        }
        resultFile = file;
        pcmLength = 0;
        if (!startReading()) {
            closeQuietly();
            // A failed microphone leaves no file behind, and the state stays IDLE.
            file.delete();
            resultFile = null;
            return false;
        }
        setState(RecordState.RECORDING);
        return true;
    }

    synchronized void pause() {
        if (state != RecordState.RECORDING) {
            return;
        }
        // stopReading stops and releases the AudioRecord, but out stays open for resume.
        stopReading();
        setState(RecordState.PAUSE);
    }

    synchronized void resume() {
        if (state != RecordState.PAUSE) {
            return;
        }
        // When the microphone cannot be reopened, the state stays PAUSE and onError is posted.
        if (startReading()) {
            setState(RecordState.RECORDING);
        }
    }

    /**
     * Ends the take: the reading stops, the WAV header is written and onResult gets the file.
     * False when no take is open.
     */
    synchronized boolean stop() {
        if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
            return false;
        }
        // Reading ends before the file is finished, so the thread can no longer write to out after
        // it is closed.
        stopReading();
        setState(RecordState.STOP);
        // resultFile is captured here because the posted onResult runs later, on the main thread.
        final File file = resultFile;
        boolean ok = finishFile();
        setState(RecordState.IDLE);
        if (ok) {
            onMain(() -> {
                if (listener != null) listener.onResult(file);
            });
        }
        return ok;
    }

    /**
     * Drops an open take (its file is deleted) and forgets the listener.
     */
    synchronized void release() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            stopReading();
            closeQuietly();
            if (resultFile != null) resultFile.delete();
            resultFile = null;
        }
        // The state becomes IDLE without an onStateChange. Queued callbacks check the listener
        // only when they run, so those still pending after this are dropped.
        state = RecordState.IDLE;
        listener = null;
    }

    private boolean finishFile() {
        try {
            // Closing first flushes all PCM to disk before the header is written over the reserved
            // bytes.
            out.close();
            out = null;
            WavUtils.writeHeader(resultFile, WavUtils.generateWavFileHeader((int) pcmLength,
                    config.getSampleRate(), config.getChannelCount(), config.getSampleBits()));
            return true;
        } catch (IOException e) {
            notifyError(e.toString());
            closeQuietly();
            return false;
        }
    }

    private boolean startReading() {
        int sampleRate = config.getSampleRate();
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, config.getChannelConfig(), config.getEncodingConfig());
        // 40 ms of audio a read
        int chunk = sampleRate * config.getChannelCount() * config.getSampleBits() / 8 / 25;
        // At 16 kHz, 16-bit mono, a chunk is 32000 / 25 = 1280 bytes, so the buffer holds at least
        // 5120 bytes, or more when the platform minimum is larger.
        int bufferSize = Math.max(minBuffer, chunk * 4);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    config.getChannelConfig(), config.getEncodingConfig(), bufferSize);
        } catch (RuntimeException e) {
            notifyError(e.toString());
            return false;
        }
        // A constructor that returns without throwing may still fail to open the microphone, which
        // shows only in getState.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            notifyError("AudioRecord not initialized");
            return false;
        }
        audioRecord.startRecording();
        reading = true;
        final byte[] buffer = new byte[chunk];
        readThread = new Thread(() -> {
            try {
                while (reading) {
                    int n = audioRecord.read(buffer, 0, buffer.length);
                    // A negative count is an AudioRecord error code and ends the loop.
                    if (n < 0) {
                        notifyError("AudioRecord read error " + n);
                        break;
                    }
                    if (n > 0) {
                        out.write(buffer, 0, n);
                        pcmLength += n;
                        // The copy is needed because the next read overwrites buffer before the
                        // main thread runs onData.
                        final byte[] data = Arrays.copyOf(buffer, n);
                        onMain(() -> {
                            if (listener != null) listener.onData(data);
                        });
                    }
                }
            } catch (IOException e) {
                notifyError(e.toString());
            } finally {
                // The AudioRecord is stopped and released on this thread, whatever ends the loop,
                // so pause and stop never touch it directly.
                audioRecord.stop();
                audioRecord.release();
            }
        }, "record-pcm");
        readThread.start();
        return true;
    }

    private void stopReading() {
        reading = false;
        if (readThread != null) {
            try {
                // Waits at most two seconds for the loop to see the cleared flag and finish its
                // last read.
                readThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            readThread = null;
        }
    }

    private void closeQuietly() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    private void setState(final RecordState newState) {
        state = newState;
        // newState is captured so each posted call reports the state of its own change, even if
        // state moves on before the call runs.
        onMain(() -> {
            if (listener != null) listener.onStateChange(newState);
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void notifyError(final String error) {
        Log.e(TAG, error);
        onMain(() -> {
            if (listener != null) listener.onError(error);
        });
    }
}
