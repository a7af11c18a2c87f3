/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a synthesis result: reason
 * (SynthesizingAudioCompleted or Canceled) and the audio (16 kHz 16-bit mono PCM).
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisResult implements AutoCloseable {
    private final ResultReason reason;
    private final byte[] audioData;
    private final String errorDetails;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData, String errorDetails) {
        this.reason = reason;
        this.audioData = audioData;
        this.errorDetails = errorDetails;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    String getErrorDetails() {
        return errorDetails;
    }

    /**
     * Nothing is freed here, unlike the SDK, whose close releases the native result.
     */
    @Override
    public void close() {
    }
}
