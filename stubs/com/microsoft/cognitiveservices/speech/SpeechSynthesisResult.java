/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a synthesis result: reason
 * (SynthesizingAudioCompleted or Canceled) and the audio (16 kHz 16-bit mono PCM).
 */
package com.microsoft.cognitiveservices.speech;

import java.util.UUID;

public class SpeechSynthesisResult implements AutoCloseable {
    private final String resultId = UUID.randomUUID().toString().replace("-", "");
    private final ResultReason reason;
    private final byte[] audioData;
    private final String errorDetails;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData, String errorDetails) {
        this.reason = reason;
        this.audioData = audioData;
        this.errorDetails = errorDetails;
    }

    public String getResultId() {
        return resultId;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public long getAudioLength() {
        return audioData.length;
    }

    String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public void close() {
    }
}
