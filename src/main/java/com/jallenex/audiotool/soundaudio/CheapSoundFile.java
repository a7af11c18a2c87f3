/*
 * Base for reading a sound file into frames and writing parts of it back. create checks that the
 * file exists and chooses CheapWAV or CheapMP3 from the lower-cased extension. It sets the
 * progress listener and mInputFile before calling readFile, so a subclass can report progress
 * while reading and reopen the file later when writing. Subclasses answer the frame count, samples
 * per frame, rate and gains from what readFile stored.
 */
package com.jallenex.audiotool.soundaudio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * A sound file seen as a row of frames (a fixed number of samples each) with one gain value per
 * frame, enough to draw a waveform and to cut the file at frame boundaries without re-encoding.
 * WAV (PCM) and MP3 are read; create answers null for any other extension.
 */
public abstract class CheapSoundFile {

    public interface ProgressListener {
        /**
         * @param fractionComplete 0..1 of the file read
         * @return false to stop reading
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Optional; with no listener set, reading always runs to the end.
     */
    protected ProgressListener mProgressListener;
    protected File mInputFile;

    /**
     * Reads the file. Null when its extension is not one this class reads.
     */
    public static CheapSoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        File file = new File(fileName);
        // A missing file throws even when its extension would give null.
        if (!file.exists()) {
            throw new FileNotFoundException(fileName);
        }
        // Locale.US keeps the lower-casing independent of the device locale, so "SONG.MP3" matches
        // "mp3".
        String name = file.getName().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        // No dot, or an empty extension as in "a.", gives null.
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1);
        CheapSoundFile soundFile;
        if ("wav".equals(extension)) {
            soundFile = new CheapWAV();
        } else if ("mp3".equals(extension)) {
            soundFile = new CheapMP3();
        } else {
            return null;
        }
        // Both are set before readFile, which may call progress, and whose frames are later copied
        // from mInputFile.
        soundFile.mProgressListener = progressListener;
        soundFile.mInputFile = file;
        soundFile.readFile(file);
        return soundFile;
    }

    protected abstract void readFile(File inputFile) throws IOException;

    public abstract int getNumFrames();

    public abstract int getSamplesPerFrame();

    public abstract int getSampleRate();

    /** One loudness value per frame (its scale depends on the format). */
    public abstract int[] getFrameGains();

    /**
     * Writes the frames [startFrame, startFrame + numFrames) to outputFile: keeps that range.
     */
    public abstract void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException;

    /**
     * Writes every frame but [startFrame, endFrame) to outputFile: cuts that range out.
     */
    public abstract void WriteFileWithoutRange(File outputFile, int startFrame, int endFrame) throws IOException;

    /** Reports progress; false when the listener asked to stop. */
    protected boolean progress(double fraction) {
        // With no listener, reading never stops early.
        return mProgressListener == null || mProgressListener.reportProgress(fraction);
    }

    protected static int clamp(int value, int min, int max) {
        // Pins value into [min, max]: clamp(-5, 0, 10) is 0 and clamp(15, 0, 10) is 10. If min
        // exceeds max, min is returned.
        return Math.max(min, Math.min(max, value));
    }
}
