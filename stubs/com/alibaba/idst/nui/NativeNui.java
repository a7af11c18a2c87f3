/*
 * Stand-in for the Alibaba Cloud NUI SDK (com.alibaba.idst.nui): the file transcriber. No service
 * is contacted and nothing recognises speech: startFileTranscriber reads the file it is given (WAV
 * read from its header and resampled to 16 kHz mono; other formats decoded by Debian's ffmpeg),
 * cuts it into utterances at silences (standin.Utterances) and answers on its own thread with
 * EVENT_FILE_TRANS_CONNECTED, EVENT_FILE_TRANS_UPLOADED and EVENT_FILE_TRANS_RESULT, whose
 * AsrResult.asrResult is
 * {"task_id":..,"status":20000000,"message":"SUCCESS","flash_result":{"duration":ms,"completed":true,
 *  "sentences":[{"text":"utterance 1 (0.50-1.70 s)","begin_time":500,"end_time":1700,"channel_id":0},..]}}.
 * Without a token in initialize's params (the service would refuse) or with an unreadable file it
 * raises EVENT_ASR_ERROR instead.
 */
package com.alibaba.idst.nui;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.Utterances;

public class NativeNui {
    private static final String TAG = "NativeNui";
    private static final int RATE = 16000;
    /** Status of a successful answer, as the service sends it. */
    private static final int STATUS_SUCCESS = 20000000;
    /** Refused: no (valid) token. */
    public static final int ERROR_TOKEN_INVALID = 40000001;
    /** The file could not be read or decoded. */
    public static final int ERROR_FILE_INVALID = 40270002;
    /** initialize was not called (or its callback was null). */
    public static final int ERROR_NOT_INITIALIZED = 240001;
    /** Params that are not JSON. */
    public static final int ERROR_INVALID_PARAMS = 240002;

    private INativeFileTransCallback callback;
    private String token;
    private Constants.LogLevel logLevel = Constants.LogLevel.LOG_LEVEL_NONE;

    /** Keeps the callback; returns 0, or ERROR_TOKEN_INVALID when the params carry no token. */
    public synchronized int initialize(INativeFileTransCallback callback, String parameters, Constants.LogLevel level) {
        this.callback = callback;
        this.logLevel = level == null ? Constants.LogLevel.LOG_LEVEL_NONE : level;
        this.token = null;
        if (callback == null) {
            return ERROR_NOT_INITIALIZED;
        }
        try {
            token = new JSONObject(parameters == null ? "" : parameters).optString("token", "");
        } catch (JSONException e) {
            return ERROR_INVALID_PARAMS;
        }
        return token.isEmpty() ? ERROR_TOKEN_INVALID : 0;
    }

    /** Accepts JSON parameters (nls_config); nothing in them changes the stand-in's answer. */
    public synchronized int setParams(String params) {
        try {
            new JSONObject(params == null ? "" : params);
            return 0;
        } catch (JSONException e) {
            return ERROR_INVALID_PARAMS;
        }
    }

    /**
     * Writes a 32-character task id into taskId and transcribes params' file_path on a new thread,
     * answering through the callback. Returns 0, or the error also raised as EVENT_ASR_ERROR.
     */
    public int startFileTranscriber(String params, byte[] taskId) {
        final String id = UUID.randomUUID().toString().replace("-", "");
        if (taskId != null) {
            byte[] b = id.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(b, 0, taskId, 0, Math.min(b.length, taskId.length));
        }
        final INativeFileTransCallback cb;
        final String tok;
        synchronized (this) {
            cb = callback;
            tok = token;
        }
        if (cb == null) {
            return ERROR_NOT_INITIALIZED;
        }
        String path;
        try {
            path = new JSONObject(params == null ? "" : params).optString("file_path", "");
        } catch (JSONException e) {
            path = null;
        }
        final String filePath = path;
        final int startCode = (tok == null || tok.isEmpty()) ? ERROR_TOKEN_INVALID
                : (filePath == null || filePath.isEmpty()) ? ERROR_INVALID_PARAMS : 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (startCode != 0) {
                    fail(cb, startCode, id, startCode == ERROR_TOKEN_INVALID ? "token missing or refused" : "no file_path");
                    return;
                }
                transcribe(cb, filePath, id);
            }
        }, "nui-file-trans-" + id.substring(0, 8)).start();
        return startCode;
    }

    /** Forgets the callback and token; initialize must be called again. */
    public synchronized int release() {
        callback = null;
        token = null;
        return 0;
    }

    private void transcribe(INativeFileTransCallback cb, String filePath, String id) {
        raise(cb, Constants.NuiEvent.EVENT_FILE_TRANS_CONNECTED, 0, null, id);
        Utterances.Pcm pcm;
        try {
            pcm = decode(new File(filePath));
        } catch (IOException e) {
            fail(cb, ERROR_FILE_INVALID, id, "cannot read " + filePath + ": " + e.getMessage());
            return;
        }
        raise(cb, Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED, 0, null, id);
        short[] mono = Utterances.resample(pcm.samples, pcm.sampleRate, RATE);
        List<Utterances.Utterance> found = Utterances.of(mono, RATE);
        try {
            JSONArray sentences = new JSONArray();
            for (Utterances.Utterance u : found) {
                JSONObject s = new JSONObject();
                s.put("text", u.text());
                s.put("begin_time", u.beginMs());
                s.put("end_time", u.endMs());
                s.put("channel_id", 0);
                sentences.put(s);
            }
            JSONObject flash = new JSONObject();
            flash.put("duration", mono.length * 1000L / RATE);
            flash.put("completed", true);
            flash.put("sentences", sentences);
            JSONObject all = new JSONObject();
            all.put("task_id", id);
            all.put("status", STATUS_SUCCESS);
            all.put("message", "SUCCESS");
            all.put("flash_result", flash);
            raise(cb, Constants.NuiEvent.EVENT_FILE_TRANS_RESULT, 0, new AsrResult(true, 0, all.toString()), id);
        } catch (JSONException e) {
            fail(cb, ERROR_FILE_INVALID, id, e.getMessage());
        }
    }

    private static Utterances.Pcm decode(File file) throws IOException {
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        }
        if (n == 12 && new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                && new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            try {
                return Utterances.readWav(file);
            } catch (IOException e) {
                // a WAV of another encoding: let ffmpeg decode it
            }
        }
        return ffmpeg(file);
    }

    private static Utterances.Pcm ffmpeg(File file) throws IOException {
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", file.getAbsolutePath(),
                "-f", "s16le", "-ac", "1", "-ar", String.valueOf(RATE), "-")
                .redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
        byte[] raw = Utterances.readAll(p.getInputStream());
        try {
            if (!p.waitFor(300, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroy();
                throw new IOException("ffmpeg could not decode it");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted");
        }
        short[] s = new short[raw.length / 2];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
        }
        return new Utterances.Pcm(s, RATE);
    }

    private void fail(INativeFileTransCallback cb, int code, String id, String message) {
        String json;
        try {
            json = new JSONObject().put("task_id", id).put("status", code).put("message", message).toString();
        } catch (JSONException e) {
            json = "";
        }
        raise(cb, Constants.NuiEvent.EVENT_ASR_ERROR, code, new AsrResult(true, code, json), id);
    }

    private void raise(INativeFileTransCallback cb, Constants.NuiEvent event, int code, AsrResult result, String id) {
        if (logLevel.ordinal() <= Constants.LogLevel.LOG_LEVEL_INFO.ordinal()) {
            Log.i(TAG, "event=" + event + " code=" + code + " task_id=" + id);
        }
        cb.onFileTransEventCallback(event, code, 0, result, id);
    }
}
