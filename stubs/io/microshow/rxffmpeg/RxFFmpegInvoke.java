// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): runs a command with the host's ffmpeg
// (/usr/bin/ffmpeg, Debian's) instead of a bundled native library. The arguments are passed on as
// they are (a leading "ffmpeg" is dropped). Progress is read from ffmpeg's own output: the input's
// "Duration:" and each "time=" stats line give the percent done. The process runs on an io thread;
// progress, the end and errors reach the subscriber on the main thread. Cancelling the subscription
// kills the process.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private static RxFFmpegInvoke instance;

    private final Scheduler mainThread;

    private RxFFmpegInvoke() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(handler::post);
    }

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread);
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        List<String> args = new ArrayList<>();
        args.add(FFMPEG);
        args.add("-nostdin");
        for (int i = 0; i < command.length; i++) {
            if (i == 0 && "ffmpeg".equals(command[0])) {
                continue;
            }
            args.add(command[i]);
        }
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        emitter.setCancellable(process::destroy);
        process.getOutputStream().close();

        long durationMs = -1;
        int lastPercent = -1;
        Deque<String> lastLines = new ArrayDeque<>();
        Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int c;
        // Stats lines end in '\r', the others in '\n'.
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            if (line.length() == 0) {
                continue;
            }
            String text = line.toString();
            line.setLength(0);
            lastLines.addLast(text);
            if (lastLines.size() > 3) {
                lastLines.removeFirst();
            }
            Matcher m;
            if (durationMs < 0 && (m = DURATION.matcher(text)).find()) {
                durationMs = toMs(m);
            } else if ((m = TIME.matcher(text)).find()) {
                long timeMs = toMs(m);
                int percent = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    emitter.onNext(new RxFFmpegProgress(percent, timeMs));
                }
            }
        }
        int code = process.waitFor();
        if (emitter.isCancelled()) {
            return;
        }
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.onError(new IOException("ffmpeg exited with " + code + ": " + String.join(" | ", lastLines)));
        }
    }

    private static long toMs(Matcher m) {
        return Long.parseLong(m.group(1)) * 3600000L + Long.parseLong(m.group(2)) * 60000L
                + Math.round(Double.parseDouble(m.group(3)) * 1000);
    }
}
