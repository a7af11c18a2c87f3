/*
 * Declares the translation operations: microphone speech, recorded input, text, files or pictures
 * to text, and text to audio. Every method returns void, so results reach the caller only through
 * the TranslatorCallBack it passes.
 */
package com.jallenex.audiotool.translate;

import android.content.Intent;

public interface Translator {

    void initLanguage();

    void getTextLanguages(String locale,TranslatorCallBack cb);

    void microphone2Text(String sourceLanguage, String destinationLanguage, int action, int method, TranslatorCallBack cb);
    /**
     * Takes the resultCode and Intent pair that an Android activity result delivers.
     */
    void inrecord2Text(int resultCode,Intent data,String sourceLanguage, String destinationLanguage, int action, int soundType, TranslatorCallBack cb);
    void text2Text(String sourceLanguage, String destinationLanguage, String text, TranslatorCallBack cb);

    void file2Text(String filePath, String sourceLanguage, String destinationLanguage, int mode, int samplingRate, TranslatorCallBack cb);
    void picture2Text(String filePath, String sourceLanguage, String destinationLanguage, TranslatorCallBack cb);
    void text2Audio(String voiceName, String audioLanguage, String text, int encoder, int samplingRate, TranslatorCallBack cb);
}
