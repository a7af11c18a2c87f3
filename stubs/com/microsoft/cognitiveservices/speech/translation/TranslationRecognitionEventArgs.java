/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the recognizing/recognized
 * event of a TranslationRecognizer, carrying its result.
 */
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.RecognitionEventArgs;

public class TranslationRecognitionEventArgs extends RecognitionEventArgs {
    private final TranslationRecognitionResult result;

    public TranslationRecognitionEventArgs(String sessionId, TranslationRecognitionResult result) {
        super(sessionId, result.getOffset().longValue());
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}
