/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a PCM format (rate, bits,
 * channels).
 */
package com.microsoft.cognitiveservices.speech.audio;

public class AudioStreamFormat implements AutoCloseable {
    private final long samplesPerSecond;
    private final short bitsPerSample;
    private final short channels;

    private AudioStreamFormat(long samplesPerSecond, short bitsPerSample, short channels) {
        this.samplesPerSecond = samplesPerSecond;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
    }

    /** 16 kHz, 16 bits, mono. */
    public static AudioStreamFormat getDefaultInputFormat() {
        return new AudioStreamFormat(16000, (short) 16, (short) 1);
    }

    public static AudioStreamFormat getWaveFormatPCM(long samplesPerSecond, short bitsPerSample, short channels) {
        return new AudioStreamFormat(samplesPerSecond, bitsPerSample, channels);
    }

    // Stand-in accessors (the recognizers read them).
    public long getSamplesPerSecond() {
        return samplesPerSecond;
    }

    public short getBitsPerSample() {
        return bitsPerSample;
    }

    public short getChannels() {
        return channels;
    }

    @Override
    public void close() {
    }
}
