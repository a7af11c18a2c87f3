/*
 * Connects the app's Translator calls to two back ends: the speech SDK for speech recognition,
 * speech translation and synthesis, and an HTTP translator service for text, languages and OCR.
 * Every HTTP request goes through call on one shared OkHttpClient, which turns the response into a
 * JSON object or an error string for a small Answer adapter per request. file2Text runs one
 * FileJob at a time on the shared executor: the file becomes 16 kHz mono PCM, directly or through
 * ffmpeg, and is fed to a recognizer by a PcmStream whose reads wait on a latch until the start
 * has been reported. The job's monitor and flags reconcile a stop arriving at any point with the
 * single final translatorStopped.
 */
package com.jallenex.audiotool.translate.microsoft;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.dao.TxtLanguage;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.xuexiang.xhttp2.XHttpSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Microsoft translator. Speech goes through the speech SDK: files (file2Text), the
 * microphone (microphone2Text, through AudioStream2Text) and what the phone plays (inrecord2Text,
 * through InRecordStream2Text) become text, and text becomes speech (text2Audio). Text
 * translation, the language list and picture-to-text are HTTP calls to the translator service at
 * the app's base URL (XHttpSDK.getBaseUrl()). Every result comes back through the callback, on a
 * worker or HTTP thread unless said otherwise.
 */
public class TranslatorMicrosoft implements Translator {

    private static final String TAG = TranslatorMicrosoft.class.getSimpleName();
    private static final int SAMPLE_RATE = 16000;
    /**
     * One client shared by every service call of every translator instance.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .build();
    /**
     * An unbounded cached pool shared by all instances; each file job and each synthesis holds a
     * thread while it blocks on the SDK.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Context context;
    /**
     * Used only to show the no-match toast on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // The running file2Text job; one at a time per translator.
    private final Object fileLock = new Object();
    private FileJob fileJob;

    public TranslatorMicrosoft(Context context) {
        this.context = context;
    }

    /** Seeds the speech language table when it is still empty. */
    @Override
    public void initLanguage() {
        Languages.init();
    }

    // ---------------------------------------------------------------- HTTP: translator service

    /**
     * The languages text can be translated into, named in the given locale ("zh", "en"...).
     * text2TextLanguagesCallback gets 1 and the list, or 0 and an empty list on failure.
     */
    @Override
    public void getTextLanguages(String locale, TranslatorCallBack cb) {
        HttpUrl url = serviceUrl("languages");
        if (url == null) {
            cb.text2TextLanguagesCallback(0, new ArrayList<>());
            return;
        }
        // A null locale is sent as an empty value rather than left out.
        url = url.newBuilder().addQueryParameter("locale", locale == null ? "" : locale).build();
        call(new Request.Builder().url(url).get().build(), new Answer() {
            @Override
            public void onJson(JSONObject json) {
                List<TxtLanguage> list = new ArrayList<>();
                // A missing "languages" array gives an empty list that is still reported with
                // status 1.
                JSONArray arr = json.getJSONArray("languages");
                for (int i = 0; arr != null && i < arr.size(); i++) {
                    JSONObject l = arr.getJSONObject(i);
                    list.add(new TxtLanguage(l.getString("name"), l.getString("language")));
                }
                cb.text2TextLanguagesCallback(1, list);
            }

            @Override
            public void onError(String error) {
                Log.w(TAG, "languages: " + error);
                cb.text2TextLanguagesCallback(0, new ArrayList<>());
            }
        });
    }

    /**
     * Translates text; an empty source language lets the service detect it. The translation
     * arrives in text2TextCallback, a failure in translatorFial.
     */
    @Override
    public void text2Text(String sourceLanguage, String destinationLanguage, String text, TranslatorCallBack cb) {
        HttpUrl url = serviceUrl("translate");
        if (url == null) {
            cb.translatorFial("no translator service");
            return;
        }
        // Both parameters are always sent; null becomes an empty value.
        url = url.newBuilder()
                .addQueryParameter("from", sourceLanguage == null ? "" : sourceLanguage)
                .addQueryParameter("to", destinationLanguage == null ? "" : destinationLanguage)
                .build();
        // The text travels in the body as UTF-8 plain text, not in the URL.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), text == null ? "" : text);
        call(new Request.Builder().url(url).post(body).build(), new Answer() {
            @Override
            public void onJson(JSONObject json) {
                cb.text2TextCallback(json.getString("text"));
            }

            @Override
            public void onError(String error) {
                Log.w(TAG, "translate: " + error);
                cb.translatorFial(error);
            }
        });
    }

    /**
     * Reads the text in a picture. The text (empty when the picture has none) arrives in
     * pic2TextCallback, a failure in translatorFial. The destination language is not used here:
     * callers translate the text with text2Text.
     */
    @Override
    public void picture2Text(String filePath, String sourceLanguage, String destinationLanguage, TranslatorCallBack cb) {
        HttpUrl url = serviceUrl("ocr");
        File file = filePath == null ? null : new File(filePath);
        if (url == null || file == null || !file.isFile()) {
            // A missing service URL is reported before a missing picture when both apply.
            cb.translatorFial(url == null ? "no translator service" : "no picture");
            return;
        }
        url = url.newBuilder().addQueryParameter("language", sourceLanguage == null ? "" : sourceLanguage).build();
        // The picture is uploaded as raw bytes straight from the file.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        call(new Request.Builder().url(url).post(body).build(), new Answer() {
            @Override
            public void onJson(JSONObject json) {
                String text = json.getString("text");
                cb.pic2TextCallback(text == null ? "" : text);
            }

            @Override
            public void onError(String error) {
                Log.w(TAG, "ocr: " + error);
                cb.translatorFial(error);
            }
        });
    }

    /** base URL + "/translator/" + path, or null when no base URL is set. */
    private static HttpUrl serviceUrl(String path) {
        String base = XHttpSDK.getBaseUrl();
        // Null or empty means no service; every caller then fails at once without sending a
        // request.
        if (base == null || base.isEmpty()) {
            return null;
        }
        // Drops one trailing slash so a base ending in "/" does not give a double slash before
        // "translator".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // HttpUrl.parse returns null for a malformed base, which callers treat like a missing one.
        return HttpUrl.parse(base + "/translator/" + path);
    }

    /**
     * Per-request adapter: onJson gets the parsed object, onError a readable message; call reaches
     * exactly one of them per request.
     */
    private interface Answer {
        void onJson(JSONObject json);

        void onError(String error);
    }

    private static void call(Request request, Answer answer) {
        // Both callbacks run on OkHttp's dispatcher threads, so the Answer and the
        // TranslatorCallBack behind it are reached off the main thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try {
                    // The body is read completely before the response is closed in finally; onJson
                    // runs after closing and sees only the parsed object.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported as the code followed by the body text.
                        answer.onError(response.code() + " " + text);
                        return;
                    }
                    // Parse failures are RuntimeExceptions and land in the catch below as onError.
                    json = JSON.parseObject(text);
                } catch (IOException | RuntimeException e) {
                    answer.onError(String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                // A body that parses to null is reported as "empty answer".
                if (json == null) {
                    answer.onError("empty answer");
                    return;
                }
                answer.onJson(json);
            }
        });
    }

    // ---------------------------------------------------------------- speech: live sources

    /**
     * Speech from the microphone. action is what to do (1 start or pause, 0 pause, 2 stop and
     * merge the recording, 3 stop and discard) and method the recognition method (1).
     */
    @Override
    public void microphone2Text(String sourceLanguage, String destinationLanguage, int action, int method, TranslatorCallBack cb) {
        AudioStream2Text stream2Text = AudioStream2Text.getInstance();
        stream2Text.init(context, sourceLanguage, destinationLanguage);
        stream2Text.translate(sourceLanguage, destinationLanguage, action, method, cb);
    }

    /**
     * Speech the phone plays, captured with the screen-capture consent (result code and data).
     * action is what to do (as for microphone2Text) and soundType the sound type (1).
     */
    @Override
    public void inrecord2Text(int resultCode, Intent data, String sourceLanguage, String destinationLanguage, int action, int soundType, TranslatorCallBack cb) {
        InRecordStream2Text inRecord = InRecordStream2Text.getInstance();
        inRecord.init(context, sourceLanguage, destinationLanguage);
        inRecord.translate(resultCode, data, sourceLanguage, destinationLanguage, action, soundType, cb);
    }

    // ---------------------------------------------------------------- speech: file to text

    /**
     * Turns an audio file's speech into text, translated when the languages differ. mode
     * is 1 to start, 2 to stop the running job. samplingRate is not used (the file is read
     * at 16 kHz mono).
     * <p>
     * Start: onStart(1) on the caller's thread; for a file that is not plain PCM WAV, the
     * conversion reports onProgress(percent, time) and converSuccess or converFail; then
     * translatorStarted(file), translatoring(partial, partialTranslation) and
     * translatored(text, translation) per utterance (translations "" without translation); at the
     * end of the audio synthesisCanceled("EndOfStream") (translatorFial(error) if reading failed);
     * last translatorStopped(true, file). Stop: the job ends after its current chunk and
     * translatorStopped goes to the callback given with the stop.
     */
    @Override
    public void file2Text(String filePath, String sourceLanguage, String destinationLanguage, int mode, int samplingRate, TranslatorCallBack cb) {
        // Mode 2 only stops; any other mode starts a job.
        if (mode == 2) {
            stopFile(cb);
            return;
        }
        FileJob job = new FileJob(new File(filePath), sourceLanguage, destinationLanguage, cb);
        synchronized (fileLock) {
            // A finished job may be replaced; a job still decoding or recognizing makes this call
            // fail with "busy" and keeps running.
            if (fileJob != null && !fileJob.finished) {
                cb.translatorFial("busy");
                return;
            }
            fileJob = job;
        }
        // Reported on the caller's thread before the job is queued, so onStart always precedes
        // every event from the job.
        cb.onStart(1);
        executor.execute(job::run);
    }

    private void stopFile(TranslatorCallBack cb) {
        FileJob job;
        synchronized (fileLock) {
            job = fileJob;
        }
        // With no job, or one already finished, the stop's callback hears translatorStopped(false,
        // null) at once.
        if (job == null || !job.requestStop(cb)) {
            cb.translatorStopped(false, null);
        }
    }

    /** One file2Text run: decode, then recognize until the end of the audio or a stop. */
    private class FileJob {
        final File file;
        final String source;
        final String target;
        final TranslatorCallBack cb;
        /**
         * Opened once the start has been reported or the job finishes; PcmStream waits on it
         * before handing out audio.
         */
        final CountDownLatch reported = new CountDownLatch(1);
        /**
         * Set by requestStop; finish then reports to it instead of cb.
         */
        TranslatorCallBack stopCallBack;
        Future<Void> stopFuture;
        /**
         * Written under the job's monitor in startRecognition and read under it in requestStop, so
         * a stop sees any recognizer already made.
         */
        SpeechRecognizer recognizer;
        TranslationRecognizer translationRecognizer;
        /**
         * Checked by run after decoding, so a stop during decoding ends the job before any
         * recognizer is made.
         */
        volatile boolean stopRequested;
        volatile boolean finished;
        /**
         * Set by canceled on an SDK error so the final report is unsuccessful.
         */
        String error;

        FileJob(File file, String source, String target, TranslatorCallBack cb) {
            this.file = file;
            this.source = source;
            this.target = target;
            this.cb = cb;
        }

        /** False when the job had already finished. */
        synchronized boolean requestStop(TranslatorCallBack callBack) {
            // finished is set under this same monitor in finish, so a stop and the end cannot both
            // report.
            if (finished) {
                return false;
            }
            stopCallBack = callBack;
            stopRequested = true;
            // At most one of the two recognizers exists; with neither, only the flag is set and
            // run acts on it.
            if (recognizer != null) {
                stopFuture = recognizer.stopContinuousRecognitionAsync();
            } else if (translationRecognizer != null) {
                stopFuture = translationRecognizer.stopContinuousRecognitionAsync();
            }
            return true;
        }

        void run() {
            byte[] pcm;
            try {
                // A plain PCM WAV is read directly; any IOException, including an unreadable file,
                // sends the file through ffmpeg instead.
                pcm = readWav16k(file);
            } catch (IOException notPlainWav) {
                pcm = convert();
                if (pcm == null) {
                    finish(false);
                    return;
                }
            }
            // finish(false) reports to the stop's callback here, because requestStop stored it.
            if (stopRequested) {
                finish(false);
                return;
            }
            try {
                // A null source language makes equals throw inside, which ends as translatorFial
                // followed by translatorStopped(false).
                startRecognition(pcm);
            } catch (Exception e) {
                Log.e(TAG, "file2Text", e);
                cb.translatorFial(String.valueOf(e.getMessage()));
                finish(false);
            }
        }

        /** Decodes any other format with ffmpeg into a 16 kHz mono WAV in the cache folder. */
        private byte[] convert() {
            // nanoTime in the name keeps concurrent conversions from writing the same file.
            File out = new File(context.getCacheDir(), "file2text_" + System.nanoTime() + ".wav");
            CountDownLatch done = new CountDownLatch(1);
            // A one-element array, because the subscriber's methods can only change effectively
            // final locals through it.
            final boolean[] ok = {false};
            RxFFmpegCommandList cmd = new RxFFmpegCommandList();
            // Same as ffmpeg -i input -ac 1 -ar 16000 -acodec pcm_s16le output: mono, 16 kHz,
            // 16-bit little-endian PCM.
            cmd.append("-i").append(file.getAbsolutePath())
                    .append("-ac").append("1")
                    .append("-ar").append(String.valueOf(SAMPLE_RATE))
                    .append("-acodec").append("pcm_s16le")
                    .append(out.getAbsolutePath());
            RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.build()).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    ok[0] = true;
                    done.countDown();
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    cb.onProgress(progress, progressTime);
                }

                @Override
                public void onCancel() {
                    done.countDown();
                }

                @Override
                public void onError(String message) {
                    Log.w(TAG, "convert: " + message);
                    done.countDown();
                }
            });
            try {
                // Blocks this worker until the subscriber signals finish, cancel or error.
                done.await();
                if (ok[0]) {
                    // The converted file is already 16 kHz mono, so readWav16k's resampling maps
                    // each sample onto itself.
                    byte[] pcm = readWav16k(out);
                    cb.converSuccess();
                    return pcm;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                Log.w(TAG, "convert: " + e.getMessage());
            } finally {
                // The temporary WAV is deleted on every outcome; its samples are either in memory
                // or unusable.
                out.delete();
            }
            // Reached on cancel, error, interrupt or an unreadable result.
            cb.converFail();
            return null;
        }

        private void startRecognition(byte[] pcm) throws Exception {
            AudioConfig audioConfig = AudioConfig.fromStreamInput(new PcmStream(pcm, reported));
            Future<Void> started;
            synchronized (this) {
                // Equal languages use plain recognition with one subscription; different ones use
                // translation recognition with the other subscription and region.
                if (source.equals(target)) {
                    SpeechConfig config = SpeechConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY, Constants.MICROSOFT_REGION);
                    config.setSpeechRecognitionLanguage(source);
                    SpeechRecognizer r = new SpeechRecognizer(config, audioConfig);
                    // Partial results carry "" as translation in this branch.
                    r.recognizing.addEventListener((s, e) -> cb.translatoring(e.getResult().getText(), ""));
                    r.recognized.addEventListener((s, e) -> {
                        // NoMatch only shows a toast; other reasons are ignored here.
                        if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                            cb.translatored(e.getResult().getText(), "");
                        } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                            noMatch();
                        }
                    });
                    r.canceled.addEventListener((s, e) -> canceled(e.getReason(), e.getErrorDetails()));
                    // sessionStopped ends the job; it counts as successful only when canceled
                    // recorded no error.
                    r.sessionStopped.addEventListener((s, e) -> finish(error == null));
                    recognizer = r;
                    started = r.startContinuousRecognitionAsync();
                } else {
                    SpeechTranslationConfig config = SpeechTranslationConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY_HK, Constants.MICROSOFT_REGION_HK);
                    config.setSpeechRecognitionLanguage(source);
                    // A single target language is added, so join returns just that translation.
                    config.addTargetLanguage(target);
                    TranslationRecognizer r = new TranslationRecognizer(config, audioConfig);
                    r.recognizing.addEventListener((s, e) -> cb.translatoring(e.getResult().getText(), join(e.getResult().getTranslations())));
                    r.recognized.addEventListener((s, e) -> {
                        if (e.getResult().getReason() == ResultReason.TranslatedSpeech) {
                            cb.translatored(e.getResult().getText(), join(e.getResult().getTranslations()));
                        } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                            noMatch();
                        }
                    });
                    r.canceled.addEventListener((s, e) -> canceled(e.getReason(), e.getErrorDetails()));
                    r.sessionStopped.addEventListener((s, e) -> finish(error == null));
                    translationRecognizer = r;
                    started = r.startContinuousRecognitionAsync();
                }
            }
            // Blocks until the SDK confirms the start; a failure surfaces here as an exception
            // that run catches.
            started.get();
            cb.translatorStarted(file);
            // The audio is fed only once the start is reported, so text never comes before it.
            reported.countDown();
        }

        private void noMatch() {
            // Toasts need the main thread, hence the post.
            mainHandler.post(() -> AudioToolApp.getInstance().showToast(R.string.voice_to_txt_nomath));
        }

        private void canceled(CancellationReason reason, String details) {
            // Error reasons go to translatorFial and mark the job failed; other reasons, such as
            // the end of the audio, go to synthesisCanceled as the reason's name.
            if (reason == CancellationReason.Error) {
                error = details;
                cb.translatorFial(details);
            } else {
                cb.synthesisCanceled(String.valueOf(reason));
            }
        }

        /** Reports the end once: to the stop's callback when stopped, else to the start's. */
        private void finish(boolean successful) {
            TranslatorCallBack to;
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
                // Chosen under the monitor so a stop racing with the end reports to exactly one
                // callback.
                to = stopCallBack != null ? stopCallBack : cb;
            }
            // Also opens the latch when the job ends before the start was reported, so a waiting
            // PcmStream read is not left blocked.
            reported.countDown();
            if (recognizer != null) {
                recognizer.close();
            }
            if (translationRecognizer != null) {
                translationRecognizer.close();
            }
            // Reported outside the monitor, after both recognizers are closed.
            to.translatorStopped(successful, file);
        }
    }

    /** Translations of all target languages, in the result's order. */
    private static String join(Map<String, String> translations) {
        StringBuilder sb = new StringBuilder();
        if (translations != null) {
            // No separator is added; with a single target language the result is that one
            // translation.
            for (String t : translations.values()) {
                sb.append(t);
            }
        }
        return sb.toString();
    }

    /** Hands out a PCM buffer in the chunks the SDK asks for; 0 at the end. */
    private static class PcmStream extends PullAudioInputStreamCallback {
        private final byte[] pcm;
        private final CountDownLatch go;
        private int pos;

        PcmStream(byte[] pcm, CountDownLatch go) {
            this.pcm = pcm;
            this.go = go;
        }

        @Override
        public int read(byte[] buffer) {
            try {
                // Every read waits, but the latch opens only once, so only reads before it opens
                // can block.
                go.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the stream as if the audio were over.
                return 0;
            }
            // pos only grows, so once it reaches the end every read returns 0, which the SDK takes
            // as end of stream.
            int n = Math.min(buffer.length, pcm.length - pos);
            if (n <= 0) {
                return 0;
            }
            System.arraycopy(pcm, pos, buffer, 0, n);
            pos += n;
            return n;
        }
    }

    /**
     * Reads a PCM WAV file (8 or 16 bit, any rate and channel count) as 16 kHz 16-bit mono PCM.
     * Anything else throws, and the file is converted instead.
     */
    static byte[] readWav16k(File file) throws IOException {
        byte[] b;
        // The whole file is read into memory before any parsing.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            b = bos.toByteArray();
        }
        // Only the RIFF and WAVE markers at fixed offsets are checked; the RIFF size is ignored.
        if (b.length < 12 || b[0] != 'R' || b[1] != 'I' || b[2] != 'F' || b[3] != 'F'
                || b[8] != 'W' || b[9] != 'A' || b[10] != 'V' || b[11] != 'E') {
            throw new IOException("not a WAV file");
        }
        int format = 0, channels = 0, rate = 0, bits = 0, dataOff = -1, dataLen = 0;
        int pos = 12;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4, "US-ASCII");
            long size = le32(b, pos + 4) & 0xffffffffL;
            int body = pos + 8;
            // A fmt chunk needs 16 bytes; a shorter one is skipped, leaving format 0 and so an
            // error below.
            if (id.equals("fmt ") && body + 16 <= b.length) {
                format = le16(b, body);
                channels = le16(b, body + 2);
                rate = le32(b, body + 4);
                bits = le16(b, body + 14);
            } else if (id.equals("data")) {
                dataOff = body;
                // A declared size of 0 means up to the end of the file; other sizes are cut to the
                // bytes present.
                dataLen = (int) Math.min(size == 0 ? Long.MAX_VALUE : size, b.length - body);
                break;
            }
            // Even padding as in RIFF: a 17-byte chunk is followed by one pad byte.
            pos = (int) (body + size + (size & 1));
        }
        // Only format 1 is accepted here; WAVs with an extensible header go through ffmpeg.
        if (format != 1 || channels <= 0 || rate <= 0 || dataOff < 0 || (bits != 8 && bits != 16)) {
            throw new IOException("not a PCM WAV file");
        }
        // Bytes per sample frame, e.g. 2 * 2 = 4 for 16-bit stereo; a trailing partial frame is
        // dropped by the division below.
        int frame = bits / 8 * channels;
        int frames = dataLen / frame;
        short[] mono = new short[frames];
        for (int i = 0; i < frames; i++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int p = dataOff + i * frame + c * bits / 8;
                // Each sample is put on the 16-bit scale (8-bit values recentred from 128 and
                // shifted) and summed; the channel average becomes the mono sample.
                sum += bits == 8 ? ((b[p] & 0xff) - 128) << 8 : (short) ((b[p] & 0xff) | (b[p + 1] << 8));
            }
            mono[i] = (short) (sum / channels);
        }
        // Keeps the duration: 44100 frames at 44100 Hz give 16000 output samples, and a 16 kHz
        // input keeps its length.
        int outLen = (int) ((long) frames * SAMPLE_RATE / rate);
        byte[] out = new byte[outLen * 2];
        for (int i = 0; i < outLen; i++) {
            // Linear interpolation between the two nearest input samples: at 44100 Hz, output 1
            // maps to 2.75625, mixing samples 2 and 3 with weights 0.24375 and 0.75625.
            double src = (double) i * rate / SAMPLE_RATE;
            // Indices are held inside the input, so the last outputs repeat the final input sample
            // instead of reading past it.
            int a = Math.min((int) src, frames - 1);
            int c = Math.min(a + 1, frames - 1);
            double t = src - a;
            short s = (short) Math.round(mono[a] * (1 - t) + mono[c] * t);
            // Written little-endian, low byte first.
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return out;
    }

    private static int le16(byte[] b, int p) {
        // Unsigned 16-bit read; le32 can return a negative value and is masked where it is used as
        // a size.
        return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8);
    }

    private static int le32(byte[] b, int p) {
        return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8) | ((b[p + 2] & 0xff) << 16) | ((b[p + 3] & 0xff) << 24);
    }

    // ---------------------------------------------------------------- speech: text to audio

    /**
     * Speaks text (or SSML, when it starts with "<speak") in the voice given (e.g.
     * "zh-CN-XiaoxiaoNeural") and language. The audio is 16 kHz 16-bit mono PCM, handed out in
     * 100 ms chunks: synthesisRead(chunk, presentation time in µs) and synthesising(text, the same
     * time) per chunk, then synthesisSuccess. A synthesis the service cancels gives
     * synthesisCanceled(details); empty text or an error gives synthesisFail. encoder and
     * samplingRate are not used: the audio is always PCM at 16 kHz.
     */
    @Override
    public void text2Audio(String voiceName, String audioLanguage, String text, int encoder, int samplingRate, TranslatorCallBack cb) {
        if (text == null || text.trim().isEmpty()) {
            cb.synthesisFail("empty text");
            return;
        }
        executor.execute(() -> {
            SpeechConfig config = SpeechConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY, Constants.MICROSOFT_REGION);
            if (voiceName != null && !voiceName.isEmpty()) {
                config.setSpeechSynthesisVoiceName(voiceName);
            }
            if (audioLanguage != null && !audioLanguage.isEmpty()) {
                config.setSpeechSynthesisLanguage(audioLanguage);
            }
            config.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Raw16Khz16BitMonoPcm);
            // With a null audio config the audio is not played but kept in the result.
            SpeechSynthesizer synthesizer = new SpeechSynthesizer(config, null);
            try {
                // SSML is detected on the trimmed text, but the untrimmed text is what gets sent.
                boolean ssml = text.trim().startsWith("<speak");
                // Blocks the worker until the whole utterance is synthesized; chunks are handed
                // out only afterwards.
                SpeechSynthesisResult result = (ssml ? synthesizer.SpeakSsmlAsync(text) : synthesizer.SpeakTextAsync(text)).get();
                if (result.getReason() == ResultReason.Canceled) {
                    cb.synthesisCanceled(SpeechSynthesisCancellationDetails.fromResult(result).getErrorDetails());
                    return;
                }
                byte[] audio = result.getAudioData();
                // 3200 bytes, that is 1600 samples or 100 ms of 16 kHz 16-bit mono; the last chunk
                // may be shorter.
                int chunk = SAMPLE_RATE / 10 * 2;
                for (int off = 0; off < audio.length; off += chunk) {
                    int n = Math.min(chunk, audio.length - off);
                    byte[] part = new byte[n];
                    System.arraycopy(audio, off, part, 0, n);
                    // Time of the chunk's first sample: offset 3200 is sample 1600, and 1600 *
                    // 1000000 / 16000 = 100000 µs.
                    long us = off / 2 * 1000000L / SAMPLE_RATE;
                    cb.synthesisRead(part, us);
                    // The full text is passed with each chunk, not the part being spoken.
                    cb.synthesising(text, us);
                }
                cb.synthesisSuccess();
            } catch (Exception e) {
                Log.e(TAG, "text2Audio", e);
                cb.synthesisFail(String.valueOf(e.getMessage()));
            } finally {
                // Closed on every outcome, including the canceled return.
                synthesizer.close();
            }
        });
    }
}
