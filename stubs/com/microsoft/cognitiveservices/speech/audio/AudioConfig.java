/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: where a recognizer's audio
 * comes from. Here only the app's pull stream (16 kHz 16-bit mono PCM); there is no microphone or
 * speaker of the SDK's own.
 */
package com.microsoft.cognitiveservices.speech.audio;

public class AudioConfig implements AutoCloseable {
    private final PullAudioInputStreamCallback callback;
    private final AudioStreamFormat format;

    private AudioConfig(PullAudioInputStreamCallback callback, AudioStreamFormat format) {
        this.callback = callback;
        this.format = format;
    }

    public static AudioConfig fromStreamInput(PullAudioInputStreamCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be null");
        }
        return new AudioConfig(callback, AudioStreamFormat.getDefaultInputFormat());
    }

    // Stand-in accessors (the recognizers read them).
    public PullAudioInputStreamCallback getPullCallback() {
        return callback;
    }

    public AudioStreamFormat getFormat() {
        return format;
    }

    /**
     * Nothing is freed here, unlike the SDK, whose close releases the native config.
     */
    @Override
    public void close() {
    }
}
