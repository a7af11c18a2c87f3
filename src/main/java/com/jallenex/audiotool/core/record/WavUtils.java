/*
 * Builds the standard 44-byte RIFF/WAVE header for uncompressed PCM and writes it over the start
 * of a file. A caller can reserve HEADER_SIZE bytes, append the PCM data, then build a header from
 * the final data length and pass it to writeHeader. Every multi-byte field is little-endian, as
 * the RIFF format requires.
 */
package com.jallenex.audiotool.core.record;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The 44-byte header of a PCM WAV file.
 */
public class WavUtils {
    public static final int HEADER_SIZE = 44;

    /**
     * @param pcmLength  bytes of PCM data following the header
     * @param sampleRate samples per second
     * @param channels   1 mono, 2 stereo
     * @param sampleBits bits per sample (8 or 16)
     */
    public static byte[] generateWavFileHeader(int pcmLength, int sampleRate, int channels, int sampleBits) {
        // Bytes per sample frame: for 16-bit stereo, 2 * 16 / 8 = 4, so at 44100 Hz byteRate is
        // 176400.
        int blockAlign = channels * sampleBits / 8;
        int byteRate = sampleRate * blockAlign;
        byte[] header = new byte[HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        // The RIFF chunk size counts everything after these first 8 bytes, which is the 36
        // remaining header bytes plus the data.
        putInt(header, 4, pcmLength + 36);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        // Format tag 1 marks integer PCM, and the 16 just before it is the size of this fmt chunk.
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        putInt(header, 28, byteRate);
        putShort(header, 32, blockAlign);
        putShort(header, 34, sampleBits);
        putAscii(header, 36, "data");
        putInt(header, 40, pcmLength);
        return header;
    }

    /**
     * Writes the header over the first bytes of the file.
     */
    public static void writeHeader(File file, byte[] header) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Only the first header.length bytes are overwritten and the data after them is kept;
            // mode "rw" creates the file if it is absent.
            raf.seek(0);
            raf.write(header);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        // The least significant byte goes first, so 0x12345678 is stored as 78 56 34 12.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
