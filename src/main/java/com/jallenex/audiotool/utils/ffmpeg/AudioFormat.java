/*
 * Lists the target audio formats for conversion; WAV is the only constant.
 */
package com.jallenex.audiotool.utils.ffmpeg;

/**
 * Output formats of VideoToAudio. ffmpeg picks the encoder from the output path's extension.
 */
public enum AudioFormat {
    WAV
}
