/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: a recognition result with its
 * translations, one per target language ("[lang] " + the text).
 */
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.RecognitionResult;
import com.microsoft.cognitiveservices.speech.ResultReason;

import java.util.Collections;
import java.util.Map;

public class TranslationRecognitionResult extends RecognitionResult {
    private final Map<String, String> translations;

    public TranslationRecognitionResult(ResultReason reason, String text, Map<String, String> translations,
                                        long offsetTicks, long durationTicks) {
        super(reason, text, offsetTicks, durationTicks);
        this.translations = Collections.unmodifiableMap(translations);
    }

    /** Target language to translated text, in the order the languages were added. */
    public Map<String, String> getTranslations() {
        return translations;
    }
}
