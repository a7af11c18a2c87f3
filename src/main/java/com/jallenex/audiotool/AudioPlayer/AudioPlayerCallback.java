/*
 * Listener interface through which Player reports start, pause, resume and stop of playback.
 */
package com.jallenex.audiotool.AudioPlayer;

public interface AudioPlayerCallback {
    void playStart();
    void playing(int bufferSize);
    void playPause();
    void playResume();
    void playStop();
    void playOver();
}
