/*
 * Indexes an MP3 file frame by frame so it can be drawn and cut without decoding. readFile maps
 * the file, skips a leading ID3v2 tag and scans for frame headers. It locks onto the stream of the
 * first header that is confirmed by a following one, then records each frame's offset, length and
 * gain in three parallel arrays that grow together with mNumFrames. The sample rate and samples
 * per frame come from the locked header. Both write methods clamp the frame range and copy those
 * frames' bytes unchanged from mInputFile, which create sets before reading.
 */
package com.jallenex.audiotool.soundaudio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * MPEG audio layer III. The frames are found by their headers (an ID3v2 tag in front and a
 * Xing/Info/VBRI frame are skipped); a frame's gain is the largest global_gain of its granules
 * from the side information (0 for a granule without data). Cutting copies whole frames.
 */
public class CheapMP3 extends CheapSoundFile {
    /**
     * Kbit/s by the 4-bit bitrate index, for MPEG 1 and for MPEG 2/2.5. Indexes 0 and 15 are
     * rejected before lookup, which matters because 15 is past the end.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Rows are indexed by the 2-bit version field; frameLength rejects the null row 1 and rate
     * index 3 before any lookup.
     */
    private static final int[][] SAMPLE_RATES = {
            {11025, 12000, 8000},   // MPEG 2.5
            null,                   // reserved
            {22050, 24000, 16000},  // MPEG 2
            {44100, 48000, 32000}}; // MPEG 1

    private int mNumFrames;
    /**
     * Parallel per-frame arrays, valid up to mNumFrames; addFrame doubles all three together when
     * they are full.
     */
    private int[] mFrameOffsets = new int[256];
    private int[] mFrameLengths = new int[256];
    private int[] mFrameGains = new int[256];
    private int mSampleRate;
    private int mSamplesPerFrame;

    @Override
    protected void readFile(File inputFile) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(inputFile, "r");
             FileChannel channel = raf.getChannel()) {
            // The whole file is mapped read-only; all positions are ints.
            MappedByteBuffer data = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            int length = data.limit();
            int pos = 0;
            if (length >= 10 && data.get(0) == 'I' && data.get(1) == 'D' && data.get(2) == '3') {
                // The ID3v2 size is syncsafe, 7 bits per byte. Bytes 00 00 02 01 give 2 × 128 + 1
                // = 257, so frames are sought from 10 + 257 = 267, or from 10 bytes later when
                // flag 0x10 says a footer follows.
                int size = ((data.get(6) & 0x7f) << 21) | ((data.get(7) & 0x7f) << 14)
                        | ((data.get(8) & 0x7f) << 7) | (data.get(9) & 0x7f);
                pos = 10 + size + ((data.get(5) & 0x10) != 0 ? 10 : 0);
            }
            int lockedHeader = 0;
            int lastReport = 0;
            // Each step needs four bytes for a header.
            while (pos + 4 <= length) {
                int header = data.getInt(pos);
                int frameLength = frameLength(header);
                // An invalid header, a frame running past the end or a header of another stream
                // moves the scan on by one byte to look for the next sync.
                if (frameLength <= 0 || pos + frameLength > length
                        || (lockedHeader != 0 && !sameStream(header, lockedHeader))) {
                    pos++;
                    continue;
                }
                if (lockedHeader == 0) {
                    // the first frame must be followed by another of the same stream (or the end)
                    int next = pos + frameLength;
                    // Fewer than four bytes after the frame count as the end, so a file of a
                    // single frame is still accepted.
                    if (next + 4 <= length && !(frameLength(data.getInt(next)) > 0 && sameStream(data.getInt(next), header))) {
                        pos++;
                        continue;
                    }
                    lockedHeader = header;
                    // Version 3 is MPEG 1, with 1152 samples per frame; MPEG 2 and 2.5 frames hold
                    // 576.
                    int version = (header >>> 19) & 3;
                    mSampleRate = SAMPLE_RATES[version][(header >>> 10) & 3];
                    mSamplesPerFrame = version == 3 ? 1152 : 576;
                    // A Xing, Info or VBRI frame carries no audio: it sets the stream lock but is
                    // not recorded.
                    if (isInfoFrame(data, pos, header)) {
                        pos += frameLength;
                        continue;
                    }
                }
                addFrame(pos, frameLength, frameGain(data, pos, header));
                pos += frameLength;
                // Progress is reported after each advance of more than 1% of the file, for example
                // every 10,000 bytes of a 1,000,000-byte file. A false answer stops the scan and
                // keeps the frames found so far.
                if (pos - lastReport > length / 100) {
                    lastReport = pos;
                    if (!progress((double) pos / length)) {
                        break;
                    }
                }
            }
        }
        // Also reached when the listener stopped the scan before the first frame.
        if (mNumFrames == 0) {
            throw new IOException("No MP3 frames in " + inputFile);
        }
    }

    /** Length in bytes of the layer III frame this header starts, or 0 if it is no valid header. */
    private static int frameLength(int header) {
        // The top 11 bits must all be set (frame sync).
        if ((header >>> 21) != 0x7ff) return 0;
        int version = (header >>> 19) & 3;
        int layer = (header >>> 17) & 3;
        int bitrateIndex = (header >>> 12) & 0xf;
        int rateIndex = (header >>> 10) & 3;
        // Rejects the reserved version, any layer but III (bits 01), free-format and bad bitrates,
        // and the reserved sample rate.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) return 0;
        int padding = (header >>> 9) & 1;
        int sampleRate = SAMPLE_RATES[version][rateIndex];
        if (version == 3) {
            // Uses integer division: 128 kbit/s at 44100 Hz gives 144000 × 128 / 44100 = 417
            // bytes, or 418 with padding.
            return 144000 * BITRATES_V1[bitrateIndex] / sampleRate + padding;
        }
        // 64 kbit/s at 22050 Hz gives 72000 × 64 / 22050 = 208 bytes plus padding.
        return 72000 * BITRATES_V2[bitrateIndex] / sampleRate + padding;
    }

    /** Same version, layer and sample rate. */
    private static boolean sameStream(int header, int other) {
        // The mask keeps the sync, version, layer and sample-rate bits. Bitrate, padding, CRC flag
        // and channel mode may differ, so VBR frames stay in one stream.
        return (header & 0xfffe0c00) == (other & 0xfffe0c00);
    }

    private static int sideInfoStart(int pos, int header) {
        // A clear protection bit means a 2-byte CRC follows the 4-byte header.
        boolean crc = ((header >>> 16) & 1) == 0;
        return pos + 4 + (crc ? 2 : 0);
    }

    private static boolean isMono(int header) {
        // Channel mode 3 is single channel.
        return ((header >>> 6) & 3) == 3;
    }

    private static boolean isInfoFrame(MappedByteBuffer data, int pos, int header) {
        boolean v1 = ((header >>> 19) & 3) == 3;
        // Side information is 17 or 32 bytes for MPEG 1 mono or stereo, and 9 or 17 for MPEG
        // 2/2.5. A Xing or Info tag starts right after it, while VBRI sits a fixed 32 bytes after
        // the header.
        int sideInfo = v1 ? (isMono(header) ? 17 : 32) : (isMono(header) ? 9 : 17);
        int tag = sideInfoStart(pos, header) + sideInfo;
        int vbri = pos + 4 + 32;
        return matches(data, tag, "Xing") || matches(data, tag, "Info") || matches(data, vbri, "VBRI");
    }

    private static boolean matches(MappedByteBuffer data, int at, String tag) {
        // A tag that would run past the end of the file never matches.
        if (at + 4 > data.limit()) return false;
        for (int i = 0; i < 4; i++) {
            if (data.get(at + i) != tag.charAt(i)) return false;
        }
        return true;
    }

    private static int frameGain(MappedByteBuffer data, int pos, int header) {
        boolean v1 = ((header >>> 19) & 3) == 3;
        int channels = isMono(header) ? 1 : 2;
        int start = sideInfoStart(pos, header) * 8;
        int bit;
        int granules;
        int granuleBits;
        if (v1) {
            // Skips main_data_begin (9 bits), the private bits (5 mono, 3 stereo) and 4 scfsi bits
            // per channel to reach the first granule record. For stereo without CRC this is (pos +
            // 4) × 8 + 20.
            bit = start + 9 + (channels == 1 ? 5 : 3) + 4 * channels;
            granules = 2;
            granuleBits = 59;
        } else {
            // MPEG 2/2.5 has an 8-bit main_data_begin, 1 or 2 private bits and one granule of
            // 63-bit records.
            bit = start + 8 + (channels == 1 ? 1 : 2);
            granules = 1;
            granuleBits = 63;
        }
        int gain = 0;
        // Records run granule by granule and channel by channel. In each, part2_3_length is the
        // first 12 bits and global_gain starts 21 bits in.
        for (int i = 0; i < granules * channels; i++) {
            int g = bit + i * granuleBits;
            int part23Length = bits(data, g, 12);
            int globalGain = bits(data, g + 21, 8);
            // Records with part2_3_length 0 carry no audio data and are left out of the maximum.
            if (part23Length > 0) {
                gain = Math.max(gain, globalGain);
            }
        }
        return gain;
    }

    private static int bits(MappedByteBuffer data, int bitPos, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = bitPos + i;
            int byteIndex = b >>> 3;
            // Reads the most significant bit first; bits past the end of the file read as 0, so a
            // truncated last frame cannot throw. Byte 0xA0 read for 3 bits from bit 0 gives binary
            // 101 = 5.
            int bitValue = byteIndex < data.limit() ? (data.get(byteIndex) >>> (7 - (b & 7))) & 1 : 0;
            value = (value << 1) | bitValue;
        }
        return value;
    }

    private void addFrame(int offset, int length, int gain) {
        // When full, all three arrays double in size (256 to 512 and so on).
        if (mNumFrames == mFrameOffsets.length) {
            int size = mNumFrames * 2;
            mFrameOffsets = Arrays.copyOf(mFrameOffsets, size);
            mFrameLengths = Arrays.copyOf(mFrameLengths, size);
            mFrameGains = Arrays.copyOf(mFrameGains, size);
        }
        mFrameOffsets[mNumFrames] = offset;
        mFrameLengths[mNumFrames] = length;
        mFrameGains[mNumFrames] = gain;
        mNumFrames++;
    }

    @Override
    public int getNumFrames() {
        return mNumFrames;
    }

    @Override
    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int[] getFrameGains() {
        // A copy trimmed to the frames found, so callers cannot change the stored gains.
        return Arrays.copyOf(mFrameGains, mNumFrames);
    }

    @Override
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // The range is clamped to [0, mNumFrames] and end is never before start. With 100 frames,
        // start 90 and 20 frames keeps frames 90 to 99, and a negative count writes an empty file.
        int start = clamp(startFrame, 0, mNumFrames);
        int end = clamp(startFrame + numFrames, start, mNumFrames);
        writeFrames(outputFile, new int[]{start, end});
    }

    @Override
    public void WriteFileWithoutRange(File outputFile, int startFrame, int endFrame) throws IOException {
        int start = clamp(startFrame, 0, mNumFrames);
        int end = clamp(endFrame, start, mNumFrames);
        // Keeps the two pieces around the cut: with 100 frames, cutting 10 to 20 writes frames 0–9
        // and 20–99, 90 in all.
        writeFrames(outputFile, new int[]{0, start, end, mNumFrames});
    }

    /** Copies the frames of the [from, to) pairs in ranges. */
    private void writeFrames(File outputFile, int[] ranges) throws IOException {
        // Reopens mInputFile and copies raw frame bytes, so the ID3 tag and any Xing/Info frame
        // are not in the output.
        try (RandomAccessFile in = new RandomAccessFile(mInputFile, "r");
             OutputStream out = new FileOutputStream(outputFile)) {
            byte[] buffer = new byte[4096];
            for (int r = 0; r < ranges.length; r += 2) {
                for (int f = ranges[r]; f < ranges[r + 1]; f++) {
                    int length = mFrameLengths[f];
                    // The 4096-byte buffer grows when a frame is larger.
                    if (length > buffer.length) buffer = new byte[length];
                    in.seek(mFrameOffsets[f]);
                    in.readFully(buffer, 0, length);
                    out.write(buffer, 0, length);
                }
            }
        }
    }
}
