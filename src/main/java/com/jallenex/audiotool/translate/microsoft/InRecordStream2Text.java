/*
 * Runs the Microsoft Speech SDK's continuous recognition, or speech translation when the two
 * languages differ, over an audio stream built from a resultCode and Intent, and splits each run
 * into a segment file. One shared instance holds the active recognizer, the audio config, the
 * stream, the file for the running segment and the list of finished segments. Each translate call
 * picks a mode, then acts on its action code: 0 pauses a running session, 2 stops and merges all
 * segments into one WAV, 3 stops and deletes them, and any other value toggles between starting a
 * new segment and pausing. SDK start and stop futures are awaited on pool threads, so most
 * TranslatorCallBack calls arrive off the caller's thread.
 */
package com.jallenex.audiotool.translate.microsoft;

import android.content.Context;
import android.content.Intent;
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

public class InRecordStream2Text {

    private static final String TAG = InRecordStream2Text.class.getSimpleName();

    /**
     * Static cached pool. Each awaited future holds one of its threads until the future completes.
     */
    private static ExecutorService s_executorService = Executors.newCachedThreadPool();

    /**
     * Set on the first getInstance call and never cleared here, so all callers share one recording
     * state.
     */
    private static InRecordStream2Text gInstance = null;

    /**
     * Set only after a start future completes and cleared when a pause finishes. Action 0 and the
     * toggle branch read it to decide whether to pause.
     */
    private boolean continuousListeningStarted = false;
    private SpeechRecognizer recognizer;
    private SpeechConfig speechConfig;
    /**
     * The stream for the running segment. It is replaced on each start and closed once a pause
     * completes.
     */
    private InRecordStream inRecordStream ;
    private SpeechTranslationConfig speechTranslationConfig;
    /**
     * Shared by both modes and closed before a replacement is built.
     */
    private AudioConfig audioInput = null;
    private Context context;
    /**
     * Segment for the run in progress. On a completed pause it moves into files and is set to
     * null, so the same file is never added twice.
     */
    private File tmpFile = null;
    /**
     * Finished segments in the order their pauses completed. A stop merges them and a discard
     * deletes them.
     */
    private List<File> files = new ArrayList<>();
    private TranslationRecognizer translationRecognizer = null;
    // The latest caller's callback; a failed start or stop is reported to it.
    private TranslatorCallBack callBack;

    public static InRecordStream2Text getInstance(){
        if (gInstance == null) {
            gInstance = new InRecordStream2Text();
        }
        return gInstance;
    }


    /**
     * Builds only the config that the language pair needs: a SpeechConfig with the main key when
     * the languages match, else a translation config with the _HK key and region. Both SDK methods
     * also create their config lazily, so skipping init still works. A null oriLanguage throws
     * NullPointerException here.
     */
    public void init(Context context,String oriLanguage,String targetLanguage) {
        this.context = context;
        if(oriLanguage.equals(targetLanguage)){
            speechConfig = SpeechConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY, Constants.MICROSOFT_REGION);
        }else {
            speechTranslationConfig = SpeechTranslationConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY_HK, Constants.MICROSOFT_REGION_HK);
        }
    }


    /**
     * Closes any earlier stream first, so at most one InRecordStream is open. The new stream is
     * also kept in the field so a later pause can close it.
     */
    private InRecordStream createInRecordStream(int resultCode,Intent data,File tempFile, TranslatorCallBack callBack) {
        if (inRecordStream != null) {
            inRecordStream.close();
            inRecordStream = null;
        }
        inRecordStream = new InRecordStream(resultCode,data, tempFile, callBack);
        return inRecordStream;
    }

    /**
     * Only soundType 1 is handled, and any other value does nothing. Equal languages mean plain
     * recognition; different languages mean translation.
     */
    public void translate(int resultCode,Intent data, String oriLanguage, String targetLanguage,int action,int soundType,TranslatorCallBack callBack) {
        this.callBack = callBack;
        if (soundType == 1) {
            if (oriLanguage.equals(targetLanguage)) {
                recognizerSDK(resultCode,data, oriLanguage, targetLanguage, action, callBack);
            }else{
                translateSDK(resultCode,data, oriLanguage, targetLanguage, action, callBack);
            }

        }
    }


    /**
     * Action 2 and action 3 call pauseRecognizer even when nothing is running. That is safe
     * because it then calls the listener at once.
     */
    public void recognizerSDK(int resultCode,Intent data, String oriLanguage, String targetLanguage, int action,TranslatorCallBack callBack) {
        if (action == 0) {
            // 暂停
            if (continuousListeningStarted) {
                // A null listener means nothing follows the pause. Unlike the toggle branch, no
                // callback reports it.
                pauseRecognizer(null);
            }
        } else if (action == 2) {
            // 停止
            pauseRecognizer(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    File outFile = new File(Utils.getFilePath(context));
                    boolean result;
                    Logger.iTag(TAG, "====================result="+true+
                            ",this.files="+ (files != null) +
                            ",this.files.size="+files.size());
                    // The WAV conversion runs only if the merge succeeded. translatorStopped
                    // receives the result and outFile either way, and files is not cleared here.
                    result = Utils.mergePcmFiles(outFile,files);
                    if(result){
                        Utils.makeWav(outFile);
                    }
                    callBack.translatorStopped(result,outFile);
                }
            });
        } else if (action == 3) {
            // Discard deletes every segment, ignoring each delete's return value, empties the list
            // and reports a stop with true and no file.
            pauseRecognizer(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    if(files!=null){
                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).delete();
                        }
                        files.clear();
                    }
                    callBack.translatorStopped(true,null);
                }
            });
        } else {
            // Toggle: while a session runs, this action pauses it and reports
            // translatorPause(true) instead of starting another.
            if (continuousListeningStarted) {
                pauseRecognizer(null);
                callBack.translatorPause(true);
                return;
            }
            try {
                // Covers the case where init was not called or was called with different
                // languages.
                if (speechConfig == null) {
                    speechConfig = SpeechConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY, Constants.MICROSOFT_REGION);
                }
                // The language is set on every start, so the reused config follows a change of
                // oriLanguage.
                speechConfig.setSpeechRecognitionLanguage(oriLanguage);

                // A new temp path for each segment. It goes to the new stream, is reported by
                // translatorStarted, and joins files when this segment is paused.
                tmpFile = new File(Utils.getTempFilePath(context));

                // The previous segment's recognizer and audio config have stopped; they are
                // closed before being replaced.
                if (recognizer != null) {
                    recognizer.close();
                }
                if (audioInput != null) {
                    audioInput.close();
                }
                audioInput = AudioConfig.fromStreamInput(createInRecordStream(resultCode,data,tmpFile, callBack));

                recognizer = new SpeechRecognizer(speechConfig, audioInput);

                // Partial hypotheses are passed with an empty translation string.
                recognizer.recognizing.addEventListener((s, e) -> {
                    final String recognized = e.getResult().getText();
                    System.out.println("RECOGNIZING in : Text=" + recognized );
                    callBack.translatoring(recognized,"");
                });

                // Final results reach translatored only for RecognizedSpeech. NoMatch shows a
                // toast, and any other reason is ignored.
                recognizer.recognized.addEventListener((s, e) -> {
                    if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                        final String recognized = e.getResult().getText();
                        System.out.println("RECOGNIZED in : Text=" + recognized );
                        callBack.translatored(recognized,"");
                    } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                        System.out.println("NOMATCH: Speech could not be recognized.");
                        AudioToolApp.getInstance().showToast(R.string.voice_to_txt_nomath);
                    }
                });

                // The flag and translatorStarted wait until the SDK's start future completes on a
                // pool thread.
                setOnTaskCompletedListener(recognizer.startContinuousRecognitionAsync(), void_ -> {
                    continuousListeningStarted = true;
                    callBack.translatorStarted(tmpFile);
                });
            } catch (Exception ex) {
                // Setup failures are reported through translatorFial here; errors from the start
                // future reach it through setOnTaskCompletedListener.
                System.out.println(ex.getMessage());
                callBack.translatorFial(ex.getMessage());
            }
        }
    }

    /**
     * Same action codes and segment handling as recognizerSDK, using TranslationRecognizer,
     * pauseTranslate and the translation config.
     */
    public void translateSDK(int resultCode,Intent data, String oriLanguage, String targetLanguage, int action,TranslatorCallBack callBack) {
        if (action == 0) {
            // 暂停
            if (continuousListeningStarted) {
                pauseTranslate(null);
            }
        } else if (action == 2) {
            // 停止
            pauseTranslate(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    File outFile = new File(Utils.getFilePath(context));
                    boolean result;
                    Logger.iTag(TAG, "====================result="+true+
                            ",this.files="+ (files != null) +
                    ",this.files.size="+files.size());
                    result = Utils.mergePcmFiles(outFile,files);
                    if(result){
                        Utils.makeWav(outFile);
                    }
                    callBack.translatorStopped(result,outFile);
                }
            });
        } else if (action == 3) {
            pauseTranslate(new OnPauseTranslateListener() {
                @Override
                public void onCompleted() {
                    if(files!=null){
                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).delete();
                        }
                        files.clear();
                    }
                    callBack.translatorStopped(true,null);
                }
            });
        } else {
            if (continuousListeningStarted) {
                pauseTranslate(null);
                callBack.translatorPause(true);
                return;
            }
            try {
                if (speechTranslationConfig == null) {
                    speechTranslationConfig = SpeechTranslationConfig.fromSubscription(Constants.MICROSOFT_SUBSCRIPTION_KEY_HK, Constants.MICROSOFT_REGION_HK);
                }
                speechTranslationConfig.setSpeechRecognitionLanguage(oriLanguage);
                // The target is added to the shared config again on each start.
                speechTranslationConfig.addTargetLanguage(targetLanguage);

                tmpFile = new File(Utils.getTempFilePath(context));

                if (translationRecognizer != null) {
                    translationRecognizer.close();
                }
                if (audioInput != null) {
                    audioInput.close();
                }
                audioInput = AudioConfig.fromStreamInput(createInRecordStream(resultCode,data, tmpFile, callBack));

                translationRecognizer = new TranslationRecognizer(speechTranslationConfig, audioInput);

                translationRecognizer.recognizing.addEventListener((s, e) -> {
                    String recognized = e.getResult().getText();
                    Log.i(TAG, "Intermediate result received: " + recognized);
                    System.out.println("RECOGNIZING in : Text=" + recognized);
                    // Translations are keyed by target language, and all values are joined with no
                    // separator. For example, two targets yielding "hola" and "salut" give
                    // "holasalut".
                    Map<String, String> map = e.getResult().getTranslations();
                    StringBuilder text = new StringBuilder();
                    for (String element : map.keySet()) {
                        System.out.println("    TRANSLATED into '" + element + "'': " +
                                map.get(element));
                        text.append(map.get(element));
                    }
                    callBack.translatoring(recognized,text.toString());
                });

                // Unlike recognition mode, no reason is checked, so translatored fires for every
                // recognized event.
                translationRecognizer.recognized.addEventListener((s, e) -> {
                    String recognized = e.getResult().getText();
                    System.out.println("RECOGNIZED in : Text=" + recognized);
                    StringBuilder text = new StringBuilder();
                    Map<String, String> map = e.getResult().getTranslations();
                    for (String element : map.keySet()) {
                        System.out.println("    TRANSLATED into '" + element + "'': " +
                                map.get(element));
                        text.append(map.get(element));
                    }
                    callBack.translatored(recognized,text.toString());
                });

                setOnTaskCompletedListener(translationRecognizer.startContinuousRecognitionAsync(), void_ -> {
                    continuousListeningStarted = true;
                    callBack.translatorStarted(tmpFile);
                });
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
                callBack.translatorFial(ex.getMessage());
            }
        }
    }


    /**
     * With a recognizer, it waits for the stop future, then on that pool thread files the segment,
     * clears the flag, closes the stream and calls the listener. Without one, it clears the flag
     * and calls the listener on the caller's thread. It never stops translationRecognizer.
     */
    public void pauseRecognizer(OnPauseTranslateListener listener) {
        if (recognizer != null) {
            setOnTaskCompletedListener(recognizer.stopContinuousRecognitionAsync(), void_ -> {
                Log.i(TAG, "Continuous recognition stopped.");
                Logger.iTag(TAG, "====================this.tmpFile="+ (tmpFile != null) );
                // The null check keeps repeated pauses from adding a null entry or the same file
                // twice.
                if(tmpFile != null){
                    files.add(tmpFile);
                    tmpFile = null;
                    Logger.iTag(TAG, "====================this.files.size="+files.size());
                }
                continuousListeningStarted = false;
                // The stream is closed only after the stop future completes, not when the stop is
                // requested.
                if (inRecordStream != null) {
                    inRecordStream.close();
                    inRecordStream = null;
                }
                if(listener != null){
                    listener.onCompleted();
                }
            });
        } else {
            // No recognizer means nothing was recorded, so tmpFile is left untouched.
            continuousListeningStarted = false;
            if(listener != null){
                listener.onCompleted();
            }
        }
    }

    /**
     * Mirrors pauseRecognizer for translationRecognizer and leaves the plain recognizer alone.
     */
    public void pauseTranslate(OnPauseTranslateListener listener) {
        if (translationRecognizer != null) {
            setOnTaskCompletedListener(translationRecognizer.stopContinuousRecognitionAsync(), void_ -> {
                Log.i(TAG, "Continuous recognition stopped.");
                Logger.iTag(TAG, "====================this.tmpFile="+ (tmpFile != null) );
                if(tmpFile != null){
                    files.add(tmpFile);
                    tmpFile = null;
                    Logger.iTag(TAG, "====================this.files.size="+files.size());
                }
                continuousListeningStarted = false;
                if (inRecordStream != null) {
                    inRecordStream.close();
                    inRecordStream = null;
                }
                if(listener != null){
                    listener.onCompleted();
                }
            });
        } else {
            continuousListeningStarted = false;
            if(listener != null){
                listener.onCompleted();
            }
        }
    }


    /**
     * Blocks a cached-pool thread on the future, then calls listener on that same thread. If get()
     * throws, listener never runs and the failure goes to translatorFial.
     */
    private <T> void setOnTaskCompletedListener(Future<T> task,
                                                OnTaskCompletedListener<T> listener) {
        s_executorService.submit(() -> {
            T result;
            try {
                result = task.get();
            } catch (Exception ex) {
                callBack.translatorFial(ex.getMessage());
                return null;
            }
            // For the SDK's void futures the result is null, and the lambdas above ignore it.
            listener.onCompleted(result);
            return null;
        });
    }

    /**
     * Receives the value the awaited future produced.
     */
    private interface OnTaskCompletedListener<T> {
        void onCompleted(T taskResult);
    }

    /**
     * Called once a pause has finished its cleanup, or at once when there was nothing to stop.
     */
    private interface OnPauseTranslateListener{
        void onCompleted();
    }

}
