/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the app's audio source. A
 * recognizer calls read on its worker thread; read fills the buffer with 16 kHz 16-bit mono PCM and
 * returns the bytes filled, and 0 (or less) ends the stream.
 */
package com.microsoft.cognitiveservices.speech.audio;

public abstract class PullAudioInputStreamCallback {
    public abstract int read(byte[] dataBuffer);

    public void close() {
    }
}
