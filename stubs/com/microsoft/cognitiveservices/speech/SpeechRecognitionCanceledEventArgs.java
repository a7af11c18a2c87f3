/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a SpeechRecognizer's canceled
 * event (end of stream, or an error while pulling audio).
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    private final CancellationReason reason;
    private final String errorDetails;

    /**
     * There is no error code here, unlike the SDK's event, which also has getErrorCode.
     */
    public SpeechRecognitionCanceledEventArgs(String sessionId, SpeechRecognitionResult result,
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
