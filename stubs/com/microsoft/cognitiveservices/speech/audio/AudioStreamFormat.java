/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a PCM format (rate and channels;
 * 16 bits a sample).
 */
package com.microsoft.cognitiveservices.speech.audio;

public class AudioStreamFormat implements AutoCloseable {
    private final long samplesPerSecond;
    private final short channels;

    private AudioStreamFormat(long samplesPerSecond, short channels) {
        this.samplesPerSecond = samplesPerSecond;
        this.channels = channels;
    }

    /** 16 kHz, 16 bits, mono. */
    public static AudioStreamFormat getDefaultInputFormat() {
        return new AudioStreamFormat(16000, (short) 1);
    }

    public static AudioStreamFormat getWaveFormatPCM(long samplesPerSecond, short bitsPerSample, short channels) {
        // bitsPerSample is dropped, so the format always counts as 16-bit, whereas the SDK keeps
        // the given width.
        return new AudioStreamFormat(samplesPerSecond, channels);
    }

    // Stand-in accessors (the recognizers read them).
    public long getSamplesPerSecond() {
        return samplesPerSecond;
    }

    public short getChannels() {
        return channels;
    }

    @Override
    public void close() {
    }
}
