/*
 * Helpers for making media with the host's ffmpeg and for running Robolectric's main looper while
 * background work finishes. The ffmpeg program must be on the path. waitFor is how tests see
 * results that worker threads post back to the main thread.
 */
package com.jallenex.audiotool.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Media made at test time with the host's ffmpeg, and waiting for the app's worker threads. */
public final class TestMedia {

    private TestMedia() {
    }

    /** Runs ffmpeg (quiet, overwriting) with the arguments, then returns out. */
    public static File ffmpeg(File out, String... args) throws IOException, InterruptedException {
        // The parent folder is created first so ffmpeg can write the output.
        out.getParentFile().mkdirs();
        // "-v error" prints only errors and "-y" overwrites an existing output without asking.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        // The output path goes last, after all input and codec arguments.
        cmd.add(out.getAbsolutePath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // If the 60 s wait times out, the || stops before exitValue(), which would throw on a
        // running process. Either a timeout or a nonzero exit throws IOException.
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("ffmpeg failed for " + out);
        }
        return out;
    }

    /** A mono 16 kHz WAV tone of the given seconds. */
    public static File tone(File out, int seconds) throws IOException, InterruptedException {
        // The lavfi sine source at 440 Hz and 16000 samples per second lasts the given seconds;
        // the .wav output name selects the format.
        return ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=16000:duration=" + seconds);
    }

    /** Runs the main looper until the condition holds (worker threads post to it), at most 30 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 30 s deadline in real time; past it the test fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling 50 ms of looper time runs posted tasks, delayed ones included. The 20 ms
            // sleep gives worker threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final 100 ms idle runs work posted alongside the one that made the condition true.
        // Because of it, waitFor(() -> true) works as a plain drain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
