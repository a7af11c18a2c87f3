/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a recognition event with its
 * offset in the audio (100-ns ticks).
 */
package com.microsoft.cognitiveservices.speech;

import java.math.BigInteger;

public class RecognitionEventArgs extends SessionEventArgs {
    private final BigInteger offset;

    public RecognitionEventArgs(String sessionId, long offsetTicks) {
        super(sessionId);
        this.offset = BigInteger.valueOf(offsetTicks);
    }

    public BigInteger getOffset() {
        return offset;
    }
}
