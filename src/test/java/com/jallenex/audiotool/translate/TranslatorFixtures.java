/*
 * Holds static helpers for the translator screen tests. wav builds a PCM file with a 44-byte
 * header, filling the header fields through put and le in little-endian order, and returns the
 * duration so a test can compare it with what a screen shows. pickLanguage finds a language code's
 * row in the latest popup and clicks it.
 */
package com.jallenex.audiotool.translate;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.dao.TxtLanguage;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Test support for the translator screens: speech-like WAV files and picking in a language popup. */
public final class TranslatorFixtures {
    /**
     * Sample rate in Hz. With 16-bit mono audio each sample takes 2 bytes.
     */
    private static final int RATE = 16000;

    private TranslatorFixtures() {
    }

    /**
     * Writes a 16 kHz mono WAV of n "utterances" (0.8 s tones) after 0.3 s of silence, each
     * followed by 0.7 s of silence, padded with silence to at least minMs; returns its length in ms.
     */
    public static int wav(File file, int utterances, int minMs) throws IOException {
        // 0.3 s of lead-in plus 1.5 s per utterance, or minMs if that is longer. For example, 2
        // utterances and minMs 0 give 4800 + 48000 = 52800 samples.
        int samples = Math.max(RATE * 3 / 10 + utterances * RATE * 15 / 10, RATE / 1000 * minMs);
        byte[] data = new byte[samples * 2];
        for (int u = 0; u < utterances; u++) {
            int start = RATE * 3 / 10 + u * RATE * 15 / 10;
            for (int i = 0; i < RATE * 8 / 10; i++) {
                // Amplitude 8000, with pitch rising 100 Hz per utterance from 300 Hz, so each
                // burst differs from the last.
                short s = (short) (8000 * Math.sin(2 * Math.PI * (300 + 100 * u) * i / RATE));
                // Low byte first, as WAV stores samples.
                data[2 * (start + i)] = (byte) s;
                data[2 * (start + i) + 1] = (byte) (s >> 8);
            }
        }
        byte[] h = new byte[44];
        // The RIFF size counts everything after its own 8 bytes: the other 36 header bytes plus
        // the data.
        put(h, 0, "RIFF", 36 + data.length);
        put(h, 8, "WAVE", 0);
        System.arraycopy("fmt ".getBytes("US-ASCII"), 0, h, 12, 4);
        // fmt chunk: size 16, format 1 (PCM), 1 channel, the rate, 32000 bytes a second, 2-byte
        // blocks and 16 bits a sample.
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, RATE, 4);
        le(h, 28, RATE * 2, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data", data.length);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(h);
            out.write(data);
        }
        // Integer ms, so 52800 samples give 3300.
        return samples * 1000 / RATE;
    }

    /** Taps the row of the given language code in the latest language popup. */
    public static void pickLanguage(String language) {
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = pop.getContentView().findViewById(R.id.popup_language_recycler);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        // Waits until the popup's list has at least one item before scanning it.
        StandInBackend.waitFor(() -> adapter.getItemCount() > 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Items are VoiceLanguage or TxtLanguage; any other type would throw
            // ClassCastException here.
            String code = item instanceof VoiceLanguage ? ((VoiceLanguage) item).getLanguage() : ((TxtLanguage) item).getLanguage();
            if (code.equals(language)) {
                // Creates and binds a fresh holder instead of looking up a laid-out one, so a row
                // scrolled out of view can still be clicked.
                RecyclerViewHolder holder = adapter.onCreateViewHolder(list, 0);
                adapter.onBindViewHolder(holder, i);
                holder.itemView.findViewById(R.id.layout_language_select).performClick();
                return;
            }
        }
        // Reached when no item's code matched.
        fail("no language " + language + " in the popup");
    }

    private static void put(byte[] h, int off, String tag, int size) throws IOException {
        System.arraycopy(tag.getBytes("US-ASCII"), 0, h, off, 4);
        // WAVE is a form type and has no size field after it.
        if (!tag.equals("WAVE")) {
            le(h, off + 4, size, 4);
        }
    }

    private static void le(byte[] h, int off, int v, int n) {
        for (int i = 0; i < n; i++) {
            // Writes the low n bytes of v, least significant first.
            h[off + i] = (byte) (v >> (8 * i));
        }
    }
}
