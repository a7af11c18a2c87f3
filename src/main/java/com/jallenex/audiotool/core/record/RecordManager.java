/*
 * Wraps one RecordHelper in a process-wide instance, choosing the output file for each take and
 * forwarding pause, resume, stop, release and the listener to it. The config object is shared, and
 * start passes the current one to the helper.
 */
package com.jallenex.audiotool.core.record;

import android.app.Application;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one recorder: 16-bit PCM from the microphone (mono, 16 kHz unless the config says
 * otherwise), saved as a WAV file in the record folder. See RecordHelper for the states.
 */
public class RecordManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile RecordManager instance;

    private Application context;
    private RecordConfig recordConfig = new RecordConfig();
    private final RecordHelper helper = new RecordHelper();

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before start when no record folder is set, since the default folder comes from this
     * Application.
     */
    public void init(Application application) {
        this.context = application;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig recordConfig) {
        // The new config replaces the old one whole, including its folder, so earlier
        // changeRecordDir calls are lost.
        this.recordConfig = recordConfig;
    }

    public void changeRecordDir(String recordDir) {
        recordConfig.setRecordDir(recordDir);
    }

    public void setRecordListener(RecordListener listener) {
        helper.setRecordListener(listener);
    }

    /**
     * Opens a new take named record_yyyyMMdd_HHmmss.wav in the record folder (the app's files
     * folder when none was set).
     */
    public boolean start() {
        String dir = recordConfig.getRecordDir();
        if (dir == null) {
            dir = new File(context.getExternalFilesDir(null), "Record").getAbsolutePath();
        }
        // Locale.US keeps the digits of the timestamp ASCII whatever the device language.
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav";
        return helper.start(new File(dir, name), recordConfig);
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public boolean stop() {
        return helper.stop();
    }

    public void release() {
        helper.release();
    }
}
