/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: one result: reason, text and
 * where it lies in the audio (offset and duration in 100-ns ticks).
 */
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;
import java.util.UUID;

public class RecognitionResult implements AutoCloseable {
    private final String resultId = UUID.randomUUID().toString().replace("-", "");
    private final ResultReason reason;
    private final String text;
    private final BigInteger offset;
    private final BigInteger duration;

    protected RecognitionResult(ResultReason reason, String text, long offsetTicks, long durationTicks) {
        this.reason = reason;
        this.text = text;
        this.offset = BigInteger.valueOf(offsetTicks);
        this.duration = BigInteger.valueOf(durationTicks);
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }

    public BigInteger getOffset() {
        return offset;
    }

    public BigInteger getDuration() {
        return duration;
    }

    /**
     * Nothing is freed here, unlike the SDK, whose close releases the native result.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return "ResultId:" + resultId + " Reason:" + reason + " Text:" + text;
    }
}
