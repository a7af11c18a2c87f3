/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the audio form a synthesizer
 * returns: raw 16 kHz 16-bit mono PCM.
 */
package com.microsoft.cognitiveservices.speech;

/**
 * There is one format here; the SDK's enum lists many more.
 */
public enum SpeechSynthesisOutputFormat {
    Raw16Khz16BitMonoPcm,
}
