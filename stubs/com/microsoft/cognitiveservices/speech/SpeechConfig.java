/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the settings a recognizer or
 * synthesizer is built from. No service is contacted, so the key and region are only kept.
 */
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig implements AutoCloseable {
    private final String subscriptionKey;
    private final String region;
    private String recognitionLanguage = "en-US";
    private String synthesisLanguage = "en-US";
    private String synthesisVoiceName;
    private SpeechSynthesisOutputFormat outputFormat = SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm;

    protected SpeechConfig(String subscriptionKey, String region) {
        if (subscriptionKey == null || region == null) {
            throw new IllegalArgumentException("subscription key and region must not be null");
        }
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, region);
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public String getRegion() {
        return region;
    }

    public void setSpeechRecognitionLanguage(String value) {
        recognitionLanguage = value;
    }

    public String getSpeechRecognitionLanguage() {
        return recognitionLanguage;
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
        outputFormat = format;
    }

    public SpeechSynthesisOutputFormat getSpeechSynthesisOutputFormat() {
        return outputFormat;
    }

    @Override
    public void close() {
    }
}
