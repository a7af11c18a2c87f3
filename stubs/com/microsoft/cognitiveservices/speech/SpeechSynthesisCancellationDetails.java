/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: why a synthesis result was
 * Canceled (espeak-ng missing or failing).
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechSynthesisCancellationDetails {
    private final CancellationReason reason;
    private final String errorDetails;

    private SpeechSynthesisCancellationDetails(CancellationReason reason, String errorDetails) {
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        // Every Canceled result maps to Error and any other reason to null, and there is no
        // getErrorCode, unlike the SDK.
        return new SpeechSynthesisCancellationDetails(
                result.getReason() == ResultReason.Canceled ? CancellationReason.Error : null,
                result.getErrorDetails() == null ? "" : result.getErrorDetails());
    }

    public CancellationReason getReason() {
        return reason;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
