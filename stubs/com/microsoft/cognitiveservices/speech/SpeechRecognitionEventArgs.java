/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the recognizing/recognized
 * event of a SpeechRecognizer, carrying its result.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionEventArgs extends RecognitionEventArgs {
    private final SpeechRecognitionResult result;

    public SpeechRecognitionEventArgs(String sessionId, SpeechRecognitionResult result) {
        super(sessionId, result.getOffset().longValue());
        this.result = result;
    }

    public SpeechRecognitionResult getResult() {
        return result;
    }
}
