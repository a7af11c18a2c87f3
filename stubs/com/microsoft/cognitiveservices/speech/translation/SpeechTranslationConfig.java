/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: SpeechConfig plus the target
 * languages a TranslationRecognizer marks its text with.
 */
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public class SpeechTranslationConfig extends SpeechConfig {
    private final List<String> targetLanguages = new ArrayList<>();

    private SpeechTranslationConfig(String subscriptionKey, String region) {
        super(subscriptionKey, region);
    }

    public static SpeechTranslationConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechTranslationConfig(subscriptionKey, region);
    }

    /** Adds a target language (once). */
    public synchronized void addTargetLanguage(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("target language must not be empty");
        }
        // Duplicates are skipped, and because there is no removeTargetLanguage here, unlike the
        // SDK, an added language stays for the config's life.
        if (!targetLanguages.contains(value)) {
            targetLanguages.add(value);
        }
    }

    public synchronized ArrayList<String> getTargetLanguages() {
        return new ArrayList<>(targetLanguages);
    }
}
