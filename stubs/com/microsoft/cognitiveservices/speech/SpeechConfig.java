/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the settings a recognizer or
 * synthesizer is built from. No service is contacted, so the key and region are only checked,
 * and the recognition language and output format (always raw 16 kHz PCM) are not used.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig implements AutoCloseable {
    private String synthesisLanguage = "en-US";
    private String synthesisVoiceName;

    protected SpeechConfig(String subscriptionKey, String region) {
        if (subscriptionKey == null || region == null) {
            throw new IllegalArgumentException("subscription key and region must not be null");
        }
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, region);
    }

    public void setSpeechRecognitionLanguage(String value) {
    }

    public void setSpeechSynthesisLanguage(String value) {
        synthesisLanguage = value;
    }

    public String getSpeechSynthesisLanguage() {
        return synthesisLanguage;
    }

    public void setSpeechSynthesisVoiceName(String value) {
        synthesisVoiceName = value;
    }

    public String getSpeechSynthesisVoiceName() {
        return synthesisVoiceName;
    }

    public void setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat format) {
    }

    /**
     * Nothing is freed here, unlike the SDK, whose close releases the native config.
     */
    @Override
    public void close() {
    }
}
