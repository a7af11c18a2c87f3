/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a TranslationRecognizer's
 * canceled event (end of stream, or an error while pulling audio).
 */
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;

public class TranslationRecognitionCanceledEventArgs extends TranslationRecognitionEventArgs {
    private final CancellationReason reason;
    private final String errorDetails;

    public TranslationRecognitionCanceledEventArgs(String sessionId, TranslationRecognitionResult result,
                                                   CancellationReason reason, String errorDetails) {
        super(sessionId, result);
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
