/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the audio form a synthesizer
 * returns: raw 16 kHz 16-bit mono PCM, or the same with a RIFF (WAV) header.
 */
package com.microsoft.cognitiveservices.speech;

public enum SpeechSynthesisOutputFormat {
    Raw16Khz16BitMonoPcm,
    Riff16Khz16BitMonoPcm,
}
