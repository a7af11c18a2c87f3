/*
 * Holds the recording settings that RecordHelper reads when it opens the microphone and writes the
 * WAV header; the two public setters return this, so calls can be chained.
 */
package com.jallenex.audiotool.core.record;

import android.media.AudioFormat;

/**
 * Recording settings: PCM encoding, sample rate (mono) and the folder the WAV files go to.
 */
public class RecordConfig {
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 16000;
    private String recordDir;

    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getEncodingConfig() {
        return encodingConfig;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    int getChannelConfig() {
        return AudioFormat.CHANNEL_IN_MONO;
    }

    int getChannelCount() {
        return 1;
    }

    int getSampleBits() {
        // Only 8-bit PCM counts as 8 bits; every other encoding is counted as 16, which sets both
        // the read size and the WAV header.
        return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /**
     * Null means RecordManager.start picks the default folder.
     */
    String getRecordDir() {
        return recordDir;
    }

    void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }
}
