/*
 * Runs continuous speech recognition, or recognition plus translation when the input and output
 * languages differ, on audio from a MicrophoneStream, and records each listening segment to its
 * own temp file. The translate entry point routes to recognizerSDK or translateSDK, where a type
 * code selects the action: start or pause a segment, finish by merging the segments into one WAV
 * file, or discard them. The object is shared through getInstance, so segment state (tmpFile,
 * files, continuousListeningStarted, the current stream and recognizer) carries across calls. SDK
 * start and stop results are waited for on pool threads, so all completion callbacks arrive off
 * the caller's thread.
 */
package com.jallenex.audiotool.translate.microsoft;

import android.content.Context;
import android.util.Log;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One instance serves both modes, but only the recognizer matching the current input and output
 * pair is created, stopped or closed by a given call.
 */
public class AudioStream2Text {

    private static final String TAG = AudioStream2Text.class.getSimpleName();
    /**
     * Shared cached pool: each waited-on SDK future occupies one pool thread until it completes,
     * and new threads are made as needed.
     */
    private static ExecutorService s_executorService = Executors.newCachedThreadPool();
    /**
     * Created lazily by getInstance on first call and reused afterwards.
     */
    private static AudioStream2Text gInstance = null;
    // Speech Config
    private SpeechConfig speechConfig;
    /**
     * Used only when input and output languages differ; created by init or lazily by translateSDK.
     */
    private SpeechTranslationConfig speechTranslationConfig;
    // Speech Input Settings
    private AudioConfig audioInput;
    /**
     * The stream feeding the current segment; replaced for every new segment and closed when a
     * pause completes.
     */
    private MicrophoneStream microphoneStream;
    // Speech to text setting
    private boolean continuousListeningStarted = false;
    /**
     * Same-language recognizer; kept after stopping so pauseRecognizer can stop it and the next
     * start can close it.
     */
    private SpeechRecognizer recognizer;

    // Translation Setting
    private TranslationRecognizer translationRecognizer;
    /**
     * File of the segment being recorded now; moved into files when its pause completes, then set
     * back to null.
     */
    private File tmpFile;
    /**
     * Finished segments in recording order; type 2 merges them in this order and type 3 deletes
     * them, and both leave them in place for the other actions.
     */
    private List<File> files;
    /**
     * Needed to build the temp and output file paths, so init must run before the first start or
     * finish.
     */
    private Context context;
    // The latest caller's callback; a failed start or stop is reported to it.
    private TranslatorCallBack callBack;

    public AudioStream2Text() {
        this.audioInput = null;
        this.microphoneStream = null;
        this.continuousListeningStarted = false;
        this.recognizer = null;
        this.translationRecognizer = null;
        this.tmpFile = null;
        files = new ArrayList<>();
    }

    /**
     * Example: two calls both return the same object, so a pause from one screen stops the segment
     * another started.
     */
    public static AudioStream2Text getInstance() {
        if (gInstance == null)
            gInstance = new AudioStream2Text();
        return gInstance;
    }

    /**
     * Only the config matching the mode is built here; the other stays null until its SDK method
     * creates it.
     */
    public void init(Context context, String input, String output) {
        this.context = context;
        if (input.equals(output)) {
            speechConfig = SpeechConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY, Constants.MICROSOFT_REGION);
        } else {
            speechTranslationConfig = SpeechTranslationConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY_HK,
                    Constants.MICROSOFT_REGION_HK);
        }
    }

    // Creates a new microphone stream, closing any previous one.
    private MicrophoneStream createMicrophoneStream(File tmp, TranslatorCallBack callBack) {
        // Closing first stops the previous stream from writing into its file before the new stream
        // takes over.
        if (this.microphoneStream != null) {
            this.microphoneStream.close();
            this.microphoneStream = null;
        }

        this.microphoneStream = new MicrophoneStream(tmp, callBack);
        return microphoneStream;
    }

    /**
     * Only method 1 is handled; any other value does nothing and reports nothing to the callback.
     */
    public void translate(final String input, final String output, final int type, final int method, final TranslatorCallBack callBack) {
        this.callBack = callBack;
        if (method == 1) {
            if (input.equals(output)) {
                recognizerSDK(input, output, type, callBack);
            } else {
                translateSDK(input, output, type, callBack);
            }
        }
    }

    public void recognizerSDK(String input, String output, final int type, final TranslatorCallBack callBack) {

        // Type 0 stops a running segment silently: no listener is passed, so the caller hears
        // nothing except a failure report.
        if (type == 0) {//停止
            if (continuousListeningStarted) {
                this.pauseRecognizer(null);
            }
            return;
        } else if (type == 2) {
            // The merge runs only after the stop completes, because the pause callback is what
            // moves the current tmpFile into files.
            pauseRecognizer(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    File outFile = new File(Utils.getFilePath(context));
                    Logger.iTag(TAG,"====================result="+true+",this.files="+(files!=null)+",this.files.size="+files.size());
                    // Example: two segments A and B recorded in that order give files [A, B],
                    // which are joined into outFile; it is turned into WAV only if the merge
                    // returns true.
                    boolean result = Utils.mergePcmFiles(outFile,files);
                    if(result){
                        Utils.makeWav(outFile);
                    }
                    callBack.translatorStopped(result,outFile);
                }
            });
            return;
        } else if (type == 3) {
            // Discard path: after the stop, every segment file is deleted and the list emptied,
            // and the result is reported as true with no file.
            pauseRecognizer(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    if(files!=null){
                        for(int i=0;i<files.size();i++){
                            files.get(i).delete();
                        }
                        files.clear();
                    }
                    callBack.translatorStopped(true,null);
                }
            });
            return;
        }else{
            // Any other type toggles: while listening it pauses and reports translatorPause;
            // otherwise it falls through to start a new segment.
            if (continuousListeningStarted) {
                this.pauseRecognizer(null);
                callBack.translatorPause(true);
                return;
            }
        }

        try {
            // Built here if init ran in translation mode or was never called.
            if (speechConfig==null){
                speechConfig = SpeechConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY, Constants.MICROSOFT_REGION);
            }
            speechConfig.setSpeechRecognitionLanguage(input);
            // A new temp path for every segment, so earlier segments already in files are not
            // overwritten.
            tmpFile = new File(Utils.getTempFilePath(context));
            // createMicrophoneStream closes the previous stream before the old recognizer is
            // closed below.
            MicrophoneStream stream = createMicrophoneStream(tmpFile,callBack);
            // The previous segment's recognizer and audio config have stopped; they are closed
            // before being replaced.
            if (recognizer != null) {
                recognizer.close();
            }
            if (audioInput != null) {
                audioInput.close();
            }
            // The audio config wraps the new stream; the recognizer then reads from it.
            audioInput = AudioConfig.fromStreamInput(stream);
            recognizer = new SpeechRecognizer(speechConfig, audioInput);

            // Interim hypotheses are passed on with an empty translation so the callback shape
            // matches the translation mode.
            recognizer.recognizing.addEventListener((s, e) -> {
                String result = e.getResult().getText();
                System.out.println("RECOGNIZING in : Text=" + result);
                callBack.translatoring(result,"");
            });

            recognizer.recognized.addEventListener((s, e) -> {
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    String result = e.getResult().getText();
                    System.out.println("RECOGNIZED in : Text=" + result);
                    callBack.translatored(result,"");
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    System.out.println("NOMATCH: Speech could not be recognized.");
                    // A no-match result only shows a toast; the callback is not told.
                    AudioToolApp.getInstance().showToast(R.string.voice_to_txt_nomath);
                }
            });

            Future<Void> task = recognizer.startContinuousRecognitionAsync();
            // continuousListeningStarted becomes true only once the SDK has actually started, so a
            // toggle sent before then starts another segment instead of pausing.
            setOnTaskCompletedListener(task, result -> {
                continuousListeningStarted = true;
                callBack.translatorStarted(tmpFile);
            });
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // Only errors thrown while setting up reach here; a start that fails later is reported
            // from setOnTaskCompletedListener.
            callBack.translatorFial(ex.getMessage());
        }
    }

    /**
     * Mirrors recognizerSDK for the same type codes, but uses translationRecognizer and reports
     * translated text as well.
     */
    public void translateSDK(String input, String output, final int type, final TranslatorCallBack callBack) {

        if (type == 0) {//停止
            if (continuousListeningStarted) {
                this.pauseTranslate(null);
            }
            return;
        } else if (type == 2) {
            pauseTranslate(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    File outFile = new File(Utils.getFilePath(context));
                    Logger.iTag(TAG,"====================result="+true+",this.files="+(files!=null)+",this.files.size="+files.size());
                    boolean result = Utils.mergePcmFiles(outFile,files);
                    if(result){
                        Utils.makeWav(outFile);
                    }
                    callBack.translatorStopped(result,outFile);
                }
            });
            return;
        } else if (type == 3) {
            pauseTranslate(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    if(files!=null){
                        for(int i=0;i<files.size();i++){
                            files.get(i).delete();
                        }
                        files.clear();
                    }
                    callBack.translatorStopped(true,null);
                }
            });
            return;
        }else{
            if (continuousListeningStarted) {
                this.pauseTranslate(null);
                callBack.translatorPause(true);
                return;
            }
        }

        try {
            // Built here if init ran in same-language mode or was never called.
            if(speechTranslationConfig==null){
                speechTranslationConfig = SpeechTranslationConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY_HK, Constants.MICROSOFT_REGION_HK);
            }
            speechTranslationConfig.setSpeechRecognitionLanguage(input);
            // The config object is kept between segments, so this is called on the same config at
            // each start.
            speechTranslationConfig.addTargetLanguage(output);
            tmpFile = new File(Utils.getTempFilePath(context));
            MicrophoneStream stream = createMicrophoneStream(tmpFile,callBack);
            if (translationRecognizer != null) {
                translationRecognizer.close();
            }
            if (audioInput != null) {
                audioInput.close();
            }
            audioInput = AudioConfig.fromStreamInput(stream);
            translationRecognizer = new TranslationRecognizer(speechTranslationConfig, audioInput);

            translationRecognizer.recognizing.addEventListener((o, e) -> {
                String recognized = e.getResult().getText();
                Log.i(TAG, "Intermediate result received: " + recognized);
                System.out.println("RECOGNIZING in : Text=" + recognized);
                Map<String, String> map = e.getResult().getTranslations();
                // Translations for every target language in the map are joined with no separator,
                // in the map's key order.
                StringBuilder translation=new StringBuilder();
                for (String element : map.keySet()) {
                    System.out.println("    TRANSLATED into '" + element + "'': " + map.get(element));
                    translation.append(map.get(element));
                }
                callBack.translatoring(recognized,translation.toString());
            });

            translationRecognizer.recognized.addEventListener((s, e) -> {
                String recognized = e.getResult().getText();
                System.out.println("RECOGNIZED in : Text=" + recognized);
                Map<String, String> map = e.getResult().getTranslations();
                StringBuilder translation = new StringBuilder();
                for (String element : map.keySet()) {
                    System.out.println("    TRANSLATED into '" + element + "'': " + map.get(element));
                    translation.append(map.get(element));
                }
                callBack.translatored(recognized,translation.toString());
            });

            Future<Void> task = translationRecognizer.startContinuousRecognitionAsync();
            setOnTaskCompletedListener(task, result -> {
                continuousListeningStarted = true;
                callBack.translatorStarted(tmpFile);
            });
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            callBack.translatorFial(ex.getMessage());
        }
    }

    /**
     * Stops the same-language recognizer; the segment bookkeeping and the listener run on a pool
     * thread once the SDK stop completes.
     */
    public void pauseRecognizer(final OnPauseTranslateListener listener) {
        if (recognizer != null) {
            Future<Void> task = recognizer.stopContinuousRecognitionAsync();
            setOnTaskCompletedListener(task, result -> {
                Log.i(TAG, "Continuous recognition stopped.");
                Logger.iTag(TAG,"====================this.tmpFile="+(this.tmpFile!=null));
                // Null means this stop comes after an earlier one that already moved the segment,
                // so files gets no duplicate entry.
                if(this.tmpFile!=null){
                    this.files.add(tmpFile);
                    this.tmpFile=null;
                    Logger.iTag(TAG,"====================this.files.size="+this.files.size());
                }
                continuousListeningStarted = false;
                // The stream is closed only after recognition stops, so the SDK is no longer
                // reading from it.
                if (microphoneStream != null) {
                    microphoneStream.close();
                    microphoneStream = null;
                }
                if(listener!=null){
                    listener.onCompleted();
                }
            });
        } else {
            // With no recognizer there is nothing to stop, so the listener runs at once on the
            // caller's thread and files is unchanged.
            continuousListeningStarted = false;
            if(listener!=null){
                listener.onCompleted();
            }
        }
    }

    /**
     * Same sequence as pauseRecognizer, applied to translationRecognizer.
     */
    public void pauseTranslate(final OnPauseTranslateListener listener) {
        if (translationRecognizer != null) {
            Future<Void> task = translationRecognizer.stopContinuousRecognitionAsync();
            setOnTaskCompletedListener(task, result -> {
                Log.i(TAG, "Continuous recognition stopped.");
                Logger.iTag(TAG,"====================this.tmpFile="+(this.tmpFile!=null));
                if(this.tmpFile!=null){
                    this.files.add(tmpFile);
                    this.tmpFile=null;
                    Logger.iTag(TAG,"====================this.files.size="+this.files.size());
                }
                continuousListeningStarted = false;
                if (microphoneStream != null) {
                    microphoneStream.close();
                    microphoneStream = null;
                }
                if(listener!=null){
                    listener.onCompleted();
                }
            });
        } else {
            continuousListeningStarted = false;
            if(listener!=null){
                listener.onCompleted();
            }
        }
    }

    /**
     * Waits for the task on a pool thread, and the listener runs on that thread, not the main one.
     * If the task fails, the listener does not run and the failure goes to translatorFial.
     */
    private <T> void setOnTaskCompletedListener(Future<T> task, OnTaskCompletedListener<T> listener) {
        // The submitted task blocks on get, so the caller returns immediately and ordering between
        // calls depends on when each future completes.
        s_executorService.submit(() -> {
            T result;
            try {
                result = task.get();
            } catch (Exception ex) {
                // Failures go to the callback stored by the latest translate call, which may
                // differ from the one that started this task.
                callBack.translatorFial(ex.getMessage());
                return null;
            }
            listener.onCompleted(result);
            return null;
        });
    }

    /**
     * Receives the future's value; the SDK futures here are Void, so it is ignored.
     */
    private interface OnTaskCompletedListener<T> {
        void onCompleted(T taskResult);
    }

    /**
     * Run after a pause has finished its bookkeeping, which is what the finish and discard paths
     * rely on.
     */
    private interface OnPauseTranslateListener{
        void onCompleted();
    }
}
