/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: why a result was raised.
 */
package com.microsoft.cognitiveservices.speech;

/**
 * Only some of the SDK's reasons are listed here; values such as SynthesizingAudio and
 * RecognizedIntent are absent.
 */
public enum ResultReason {
    NoMatch,
    Canceled,
    RecognizingSpeech,
    RecognizedSpeech,
    TranslatingSpeech,
    TranslatedSpeech,
    SynthesizingAudioCompleted,
}
