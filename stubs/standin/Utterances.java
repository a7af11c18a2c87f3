/*
 * Stand-in helper shared by the Microsoft speech SDK stand-in (com.microsoft.cognitiveservices.speech)
 * and the Alibaba NUI file transcriber stand-in (com.alibaba.idst.nui). Nothing here recognises
 * speech: it cuts 16-bit PCM into utterances at silences (RMS energy over 20 ms frames; an
 * utterance ends after 400 ms below the threshold or at the end of the audio) and names each one
 * plainly, e.g. "utterance 1 (0.50-1.70 s)". It also reads WAV files and resamples PCM linearly.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Utterances {

    /** Frame length used for the energy measure. */
    public static final int FRAME_MS = 20;
    /** A frame whose RMS (16-bit scale) reaches this counts as sound. */
    public static final double THRESHOLD_RMS = 400;
    /** Silence that ends an utterance. */
    public static final int SILENCE_END_MS = 400;
    /** Sound shorter than this is a click, not an utterance. */
    public static final int MIN_SOUND_MS = 60;
    /** A partial result is raised every this much of an open utterance. */
    public static final int PARTIAL_EVERY_MS = 300;

    /** One utterance: number (from 1), begin and end in samples of the rate given. */
    public static final class Utterance {
        public final int index;
        public final long beginSample;
        public final long endSample;
        public final int sampleRate;

        Utterance(int index, long beginSample, long endSample, int sampleRate) {
            this.index = index;
            this.beginSample = beginSample;
            this.endSample = endSample;
            this.sampleRate = sampleRate;
        }

        public long beginMs() { return beginSample * 1000L / sampleRate; }

        public long endMs() { return endSample * 1000L / sampleRate; }

        /** In 100-ns ticks, as the speech SDK counts. */
        public long beginTicks() { return beginSample * 10_000_000L / sampleRate; }

        public long durationTicks() { return (endSample - beginSample) * 10_000_000L / sampleRate; }

        public String text() { return Utterances.text(index, beginMs(), endMs()); }
    }

    /** Receives utterances as they are cut. */
    public interface Listener {
        /** An utterance still open (its end is where the sound is so far). */
        void onPartial(Utterance u);

        /** An utterance closed by silence or by the end of the audio. */
        void onUtterance(Utterance u);
    }

    /** "utterance 1 (0.50-1.70 s)" */
    public static String text(int index, long beginMs, long endMs) {
        return String.format(Locale.US, "utterance %d (%.2f-%.2f s)", index, beginMs / 1000.0, endMs / 1000.0);
    }

    private final int sampleRate;
    private final int channels;
    private final Listener listener;
    private final int frameSamples;
    private final int silenceFrames;
    private final int minSoundFrames;
    private final int partialFrames;
    private final byte[] carry;
    private int carryLen;
    private final short[] frame;
    private int frameFill;
    private long frameIndex;      // frames completed so far
    private long total;           // samples fed so far
    private int count;            // utterances closed so far
    private long openBegin = -1;  // first sound frame of the open utterance
    private long lastSound = -1;  // last sound frame of the open utterance
    private int soundFrames;
    private long lastPartial = -1;

    /** For interleaved 16-bit little-endian PCM of the given rate and channel count. */
    public Utterances(int sampleRate, int channels, Listener listener) {
        this.sampleRate = sampleRate;
        this.channels = Math.max(1, channels);
        this.listener = listener;
        this.frameSamples = Math.max(1, sampleRate * FRAME_MS / 1000);
        this.silenceFrames = SILENCE_END_MS / FRAME_MS;
        this.minSoundFrames = MIN_SOUND_MS / FRAME_MS;
        this.partialFrames = PARTIAL_EVERY_MS / FRAME_MS;
        this.carry = new byte[2 * this.channels];
        this.frame = new short[frameSamples];
    }

    public int count() {
        return count;
    }

    /** Total samples (per channel) fed so far. */
    public long samples() {
        return total;
    }

    /** Feeds len bytes of PCM; a partial sample frame is kept for the next call. */
    public void feed(byte[] pcm, int off, int len) {
        int bytesPerFrame = 2 * channels;
        int i = off;
        int end = off + len;
        while (i < end) {
            carry[carryLen++] = pcm[i++];
            if (carryLen == bytesPerFrame) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += (short) ((carry[2 * c] & 0xff) | (carry[2 * c + 1] << 8));
                }
                carryLen = 0;
                addSample((short) (sum / channels));
            }
        }
    }

    /** Feeds mono samples. */
    public void feed(short[] mono, int off, int len) {
        for (int i = off; i < off + len; i++) {
            addSample(mono[i]);
        }
    }

    private void addSample(short s) {
        frame[frameFill++] = s;
        total++;
        if (frameFill == frameSamples) {
            frameFill = 0;
            endFrame(frameSamples);
        }
    }

    private void endFrame(int n) {
        double sq = 0;
        for (int k = 0; k < n; k++) {
            sq += (double) frame[k] * frame[k];
        }
        boolean sound = n > 0 && Math.sqrt(sq / n) >= THRESHOLD_RMS;
        long f = frameIndex++;
        if (sound) {
            if (openBegin < 0) {
                openBegin = f;
                soundFrames = 0;
                lastPartial = -1;
            }
            lastSound = f;
            soundFrames++;
            if (soundFrames >= minSoundFrames && (lastPartial < 0 || f - lastPartial >= partialFrames)) {
                lastPartial = f;
                listener.onPartial(make(count + 1));
            }
        } else if (openBegin >= 0 && f - lastSound >= silenceFrames) {
            close();
        }
    }

    private Utterance make(int index) {
        long begin = openBegin * frameSamples;
        long endS = Math.min((lastSound + 1) * frameSamples, samples());
        return new Utterance(index, begin, endS, sampleRate);
    }

    private void close() {
        if (soundFrames >= minSoundFrames) {
            count++;
            listener.onUtterance(make(count));
        }
        openBegin = -1;
        lastSound = -1;
        soundFrames = 0;
    }

    /** End of the audio: measures the last short frame and closes an open utterance. */
    public void finish() {
        if (frameFill > 0) {
            int n = frameFill;
            frameFill = 0;
            double sq = 0;
            for (int k = 0; k < n; k++) {
                sq += (double) frame[k] * frame[k];
            }
            if (openBegin >= 0 && Math.sqrt(sq / n) >= THRESHOLD_RMS) {
                lastSound = frameIndex;
                soundFrames++;
            }
            frameIndex++;
        }
        if (openBegin >= 0) {
            close();
        }
    }

    /** Cuts a whole mono signal and returns its utterances. */
    public static List<Utterance> of(short[] mono, int sampleRate) {
        final List<Utterance> out = new ArrayList<>();
        Utterances u = new Utterances(sampleRate, 1, new Listener() {
            @Override
            public void onPartial(Utterance x) {
            }

            @Override
            public void onUtterance(Utterance x) {
                out.add(x);
            }
        });
        u.feed(mono, 0, mono.length);
        u.finish();
        return out;
    }

    /** Decoded PCM audio, mixed down to mono. */
    public static final class Pcm {
        public final short[] samples;
        public final int sampleRate;

        public Pcm(short[] samples, int sampleRate) {
            this.samples = samples;
            this.sampleRate = sampleRate;
        }

        public long durationMs() {
            return samples.length * 1000L / sampleRate;
        }
    }

    /** Reads a RIFF/WAVE file of 8/16/24/32-bit integer PCM; channels are averaged. */
    public static Pcm readWav(File file) throws IOException {
        byte[] all;
        try (InputStream in = new FileInputStream(file)) {
            all = readAll(in);
        }
        return parseWav(all);
    }

    public static Pcm parseWav(byte[] b) throws IOException {
        if (b.length < 12 || !"RIFF".equals(new String(b, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(b, 8, 4, "US-ASCII"))) {
            throw new IOException("not a WAV file");
        }
        int pos = 12;
        int format = -1, channels = 0, rate = 0, bits = 0;
        int dataOff = -1, dataLen = 0;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4, "US-ASCII");
            long size = le32(b, pos + 4) & 0xffffffffL;
            int body = pos + 8;
            if ("fmt ".equals(id)) {
                format = le16(b, body);
                channels = le16(b, body + 2);
                rate = le32(b, body + 4);
                bits = le16(b, body + 14);
                if (format == 0xFFFE && size >= 26) {
                    format = le16(b, body + 24); // WAVE_FORMAT_EXTENSIBLE: sub-format's first two bytes
                }
            } else if ("data".equals(id)) {
                dataOff = body;
                long avail = b.length - body;
                dataLen = (int) ((size == 0 || size > avail) ? avail : size);
                break;
            }
            pos = (int) (body + size + (size & 1));
        }
        if (format != 1 || channels <= 0 || rate <= 0 || dataOff < 0 || (bits != 8 && bits != 16 && bits != 24 && bits != 32)) {
            throw new IOException("unsupported WAV (format " + format + ", " + bits + " bits)");
        }
        int bytesPer = bits / 8;
        int n = dataLen / (bytesPer * channels);
        short[] out = new short[n];
        int p = dataOff;
        for (int i = 0; i < n; i++) {
            long sum = 0;
            for (int c = 0; c < channels; c++) {
                int v;
                if (bits == 8) {
                    v = ((b[p] & 0xff) - 128) << 8;
                } else if (bits == 16) {
                    v = (short) ((b[p] & 0xff) | (b[p + 1] << 8));
                } else if (bits == 24) {
                    v = ((b[p + 1] & 0xff) | (b[p + 2] << 8));
                } else {
                    v = ((b[p + 2] & 0xff) | (b[p + 3] << 8));
                }
                sum += v;
                p += bytesPer;
            }
            out[i] = (short) (sum / channels);
        }
        return new Pcm(out, rate);
    }

    /** Linear-interpolation resampling of mono samples. */
    public static short[] resample(short[] in, int fromRate, int toRate) {
        if (fromRate == toRate || in.length == 0) {
            return in;
        }
        int n = (int) ((long) in.length * toRate / fromRate);
        short[] out = new short[n];
        for (int i = 0; i < n; i++) {
            double src = (double) i * fromRate / toRate;
            int a = (int) src;
            int b = Math.min(a + 1, in.length - 1);
            double t = src - a;
            out[i] = (short) Math.round(in[a] * (1 - t) + in[b] * t);
        }
        return out;
    }

    /** Mono samples to 16-bit little-endian bytes. */
    public static byte[] toBytes(short[] s) {
        byte[] out = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
            out[2 * i] = (byte) s[i];
            out[2 * i + 1] = (byte) (s[i] >> 8);
        }
        return out;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static int le16(byte[] b, int p) {
        return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8);
    }

    private static int le32(byte[] b, int p) {
        return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8) | ((b[p + 2] & 0xff) << 16) | ((b[p + 3] & 0xff) << 24);
    }
}
