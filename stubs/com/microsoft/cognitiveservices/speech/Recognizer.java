/*
 * Stand-in for the Microsoft Cognitive Services speech SDK: the common part of SpeechRecognizer and
 * TranslationRecognizer. Continuous recognition runs on a worker thread that pulls PCM through the
 * app's PullAudioInputStreamCallback until read returns 0 (end of stream) or a stop is asked, cuts
 * it at silences (standin.Utterances) and hands each partial/closed utterance to the subclass,
 * which raises recognizing/recognized. Nothing recognises speech here: an utterance's text names it,
 * e.g. "utterance 1 (0.50-1.70 s)". Audio with no utterance gives one NoMatch result. Then canceled
 * (EndOfStream, or Error when read throws) and sessionStopped.
 */
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import standin.Utterances;

public abstract class Recognizer implements AutoCloseable {

    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    private final AudioConfig audioConfig;
    private volatile boolean stopRequested;
    private CompletableFuture<Void> finished;
    private String sessionId;
    private boolean closed;

    protected Recognizer(AudioConfig audioConfig) {
        if (audioConfig == null) {
            throw new IllegalArgumentException("no audio input: this stand-in needs AudioConfig.fromStreamInput");
        }
        this.audioConfig = audioConfig;
    }

    /** Starts pulling on a worker thread; the future completes once the session has started. */
    public synchronized Future<Void> startContinuousRecognitionAsync() {
        if (closed) {
            throw new IllegalStateException("recognizer closed");
        }
        final CompletableFuture<Void> started = new CompletableFuture<>();
        if (finished != null && !finished.isDone()) {
            started.complete(null);
            return started;
        }
        stopRequested = false;
        final CompletableFuture<Void> done = new CompletableFuture<>();
        finished = done;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        final String sid = sessionId;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sessionStarted.fireEvent(Recognizer.this, new SessionEventArgs(sid));
                    started.complete(null);
                    pull(sid);
                } finally {
                    started.complete(null);
                    done.complete(null);
                }
            }
        }, "speech-recognizer-" + sid.substring(0, 8));
        worker.setDaemon(true);
        worker.start();
        return started;
    }

    /** Asks the worker to stop after its current read; the future completes when it has ended. */
    public synchronized Future<Void> stopContinuousRecognitionAsync() {
        stopRequested = true;
        if (finished == null) {
            return CompletableFuture.completedFuture(null);
        }
        return finished;
    }

    private void pull(String sid) {
        PullAudioInputStreamCallback callback = audioConfig.getPullCallback();
        AudioStreamFormat format = audioConfig.getFormat();
        final int rate = (int) format.getSamplesPerSecond();
        int channels = Math.max(1, format.getChannels());
        Utterances cutter = new Utterances(rate, channels, new Utterances.Listener() {
            @Override
            public void onPartial(Utterances.Utterance u) {
                raisePartial(sid, u);
            }

            @Override
            public void onUtterance(Utterances.Utterance u) {
                raiseFinal(sid, u);
            }
        });
        byte[] buffer = new byte[rate / 10 * 2 * channels]; // 100 ms
        boolean endOfStream = false;
        String error = null;
        try {
            while (!stopRequested) {
                int n = callback.read(buffer);
                if (n <= 0) {
                    endOfStream = true;
                    break;
                }
                cutter.feed(buffer, 0, Math.min(n, buffer.length));
            }
        } catch (RuntimeException e) {
            error = String.valueOf(e);
        }
        cutter.finish();
        if (cutter.count() == 0 && cutter.samples() > 0) {
            raiseNoMatch(sid, cutter.samples() * 10_000_000L / rate);
        }
        if (error != null) {
            raiseCanceled(sid, CancellationReason.Error, error);
        } else if (endOfStream) {
            raiseCanceled(sid, CancellationReason.EndOfStream, "");
        }
        sessionStopped.fireEvent(this, new SessionEventArgs(sid));
    }

    /** An utterance still open (RecognizingSpeech / TranslatingSpeech). */
    protected abstract void raisePartial(String sessionId, Utterances.Utterance u);

    /** A closed utterance (RecognizedSpeech / TranslatedSpeech). */
    protected abstract void raiseFinal(String sessionId, Utterances.Utterance u);

    /** Audio that held no utterance. */
    protected abstract void raiseNoMatch(String sessionId, long durationTicks);

    protected abstract void raiseCanceled(String sessionId, CancellationReason reason, String details);

    /** Stops the worker (without waiting) and refuses further starts. */
    @Override
    public synchronized void close() {
        // Nothing native is freed, unlike the SDK's close, and the worker may still raise events
        // such as sessionStopped after this returns.
        stopRequested = true;
        closed = true;
    }
}
