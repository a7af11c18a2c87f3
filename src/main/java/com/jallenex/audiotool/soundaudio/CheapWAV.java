/*
 * Parses a RIFF/WAVE file once to find its format fields and data chunk and to compute one RMS
 * gain per 1024-sample frame, then serves cut copies by copying byte ranges of that data chunk
 * behind a new header. readFile fills mDataOffset, mDataLength, the format fields and the gains;
 * the frame count, byteAt and writeRanges all rely on those fields, so writing only makes sense
 * after a successful read. Cut points are whole frames turned into byte offsets, so a copy always
 * starts on a sample-frame boundary.
 */
package com.jallenex.audiotool.soundaudio;

import com.jallenex.audiotool.core.record.WavUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * PCM WAV (8 or 16 bits, any number of channels). A frame is 1024 samples per channel; its gain
 * is the RMS of the samples (16-bit scale). Cut files get a plain 44-byte header.
 */
public class CheapWAV extends CheapSoundFile {
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final int FORMAT_PCM = 1;
    /**
     * readShortLE returns the unsigned 16-bit value, so an extensible fmt tag read from the file
     * compares equal to this constant.
     */
    private static final int FORMAT_EXTENSIBLE = 0xFFFE;

    private int mSampleRate;
    private int mChannels;
    private int mBitsPerSample;
    /**
     * Absolute file offset of the data chunk body; -1 while no data chunk has been found, which
     * readFile rejects.
     */
    private long mDataOffset;
    /**
     * Bytes of sample data used: the declared size, cut to what the file holds and then down to
     * whole sample frames.
     */
    private long mDataLength;
    private int mNumFrames;
    /**
     * One RMS value per frame on the 16-bit scale; frames not reached when reading stops early
     * stay 0.
     */
    private int[] mFrameGains;

    @Override
    protected void readFile(File inputFile) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(inputFile, "r")) {
            long fileLength = in.length();
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("Not a RIFF file");
            }
            readIntLE(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("Not a WAVE file");
            }
            int format = -1;
            mDataOffset = -1;
            // Needs room for an 8-byte chunk header; a file that ends before any data chunk leaves
            // mDataOffset at -1.
            while (in.getFilePointer() + 8 <= fileLength) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                // Masked so the size reads as unsigned and sizes over 2 GiB do not turn negative.
                long size = readIntLE(in) & 0xffffffffL;
                long body = in.getFilePointer();
                if ("fmt ".equals(chunk)) {
                    format = readShortLE(in);
                    mChannels = readShortLE(in);
                    mSampleRate = readIntLE(in);
                    readIntLE(in);
                    readShortLE(in);
                    mBitsPerSample = readShortLE(in);
                } else if ("data".equals(chunk)) {
                    mDataOffset = body;
                    // A declared size larger than the rest of the file is cut to the bytes
                    // actually present.
                    mDataLength = Math.min(size, fileLength - body);
                    break;
                }
                // Chunks are padded to an even length, so after a 17-byte chunk the next header
                // starts 18 bytes past its body.
                in.seek(body + size + (size & 1));
            }
            if (format != FORMAT_PCM && format != FORMAT_EXTENSIBLE || mDataOffset < 0) {
                throw new IOException("Unsupported WAV file");
            }
            if ((mBitsPerSample != 8 && mBitsPerSample != 16) || mChannels < 1 || mSampleRate <= 0) {
                throw new IOException("Unsupported WAV encoding " + mBitsPerSample + " bit, " + mChannels + " channels");
            }
            int frameBytes = getFrameBytes();
            // Drops a trailing partial sample frame; for 16-bit stereo (4-byte frames) a length of
            // 10002 becomes 10000.
            mDataLength -= mDataLength % (mChannels * mBitsPerSample / 8);
            // Rounds up so a partial last frame counts: with 4096-byte frames, 10000 bytes give 3
            // frames, the last holding 1808 bytes.
            mNumFrames = (int) ((mDataLength + frameBytes - 1) / frameBytes);
            mFrameGains = new int[mNumFrames];
            in.seek(mDataOffset);
            byte[] buffer = new byte[frameBytes];
            int bytesPerSample = mBitsPerSample / 8;
            for (int frame = 0; frame < mNumFrames; frame++) {
                int length = (int) Math.min(frameBytes, mDataLength - (long) frame * frameBytes);
                in.readFully(buffer, 0, length);
                double sum = 0;
                int count = length / bytesPerSample;
                for (int i = 0; i < count; i++) {
                    int v;
                    if (bytesPerSample == 2) {
                        // Little-endian: the low byte is masked, the high byte keeps its sign
                        // through the shift, and the short cast bounds the value, so bytes 0x00,
                        // 0x80 give -32768.
                        v = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
                    } else {
                        // 8-bit samples are unsigned around 128; shifting by 8 puts them on the
                        // 16-bit scale, so 0xFF gives 127 << 8 = 32512 and gains match between
                        // widths.
                        v = ((buffer[i] & 0xff) - 128) << 8;
                    }
                    sum += (double) v * v;
                }
                mFrameGains[frame] = count == 0 ? 0 : (int) Math.sqrt(sum / count);
                // Progress is reported every 64 frames; a false answer stops reading and leaves
                // the later gains at 0.
                if (frame % 64 == 0 && !progress((double) frame / mNumFrames)) {
                    break;
                }
            }
        }
    }

    private int getFrameBytes() {
        // Bytes per 1024-sample frame over all channels, e.g. 1024 * 2 channels * 2 bytes = 4096
        // for 16-bit stereo.
        return SAMPLES_PER_FRAME * mChannels * mBitsPerSample / 8;
    }

    @Override
    public int getNumFrames() {
        return mNumFrames;
    }

    @Override
    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int[] getFrameGains() {
        return mFrameGains;
    }

    @Override
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int start = clamp(startFrame, 0, mNumFrames);
        int end = clamp(startFrame + numFrames, start, mNumFrames);
        writeRanges(outputFile, new long[]{byteAt(start), byteAt(end)});
    }

    @Override
    public void WriteFileWithoutRange(File outputFile, int startFrame, int endFrame) throws IOException {
        int start = clamp(startFrame, 0, mNumFrames);
        int end = clamp(endFrame, start, mNumFrames);
        // Keeps the data before start and after end, so the frames in between are cut out.
        writeRanges(outputFile, new long[]{0, byteAt(start), byteAt(end), mDataLength});
    }

    private long byteAt(int frame) {
        // Capped at mDataLength because the last frame may be shorter than a full one.
        return Math.min((long) frame * getFrameBytes(), mDataLength);
    }

    /** Writes a header and the data bytes of the [from, to) pairs in ranges. */
    private void writeRanges(File outputFile, long[] ranges) throws IOException {
        long total = 0;
        for (int i = 0; i < ranges.length; i += 2) {
            total += ranges[i + 1] - ranges[i];
        }
        try (RandomAccessFile in = new RandomAccessFile(mInputFile, "r");
             OutputStream out = new FileOutputStream(outputFile)) {
            out.write(WavUtils.generateWavFileHeader((int) total, mSampleRate, mChannels, mBitsPerSample));
            byte[] buffer = new byte[64 * 1024];
            for (int i = 0; i < ranges.length; i += 2) {
                in.seek(mDataOffset + ranges[i]);
                long left = ranges[i + 1] - ranges[i];
                while (left > 0) {
                    // Copies in 64 KiB pieces; read may return fewer bytes than asked, so the loop
                    // subtracts what actually arrived.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        throw new IOException("Unexpected end of " + mInputFile);
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
    }

    private static int readIntLE(RandomAccessFile in) throws IOException {
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        // read returns -1 at end of file; OR-ing the four values gives a negative result if any of
        // them is -1.
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new IOException("Unexpected end of WAV header");
        }
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readShortLE(RandomAccessFile in) throws IOException {
        int b0 = in.read(), b1 = in.read();
        if ((b0 | b1) < 0) {
            throw new IOException("Unexpected end of WAV header");
        }
        return b0 | (b1 << 8);
    }
}
