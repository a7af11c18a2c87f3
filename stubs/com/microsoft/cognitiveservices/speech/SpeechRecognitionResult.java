/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a speech-to-text result.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionResult extends RecognitionResult {
    public SpeechRecognitionResult(ResultReason reason, String text, long offsetTicks, long durationTicks) {
        super(reason, text, offsetTicks, durationTicks);
    }
}
