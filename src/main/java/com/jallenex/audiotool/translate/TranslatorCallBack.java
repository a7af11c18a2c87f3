/*
 * Collects every translation, file conversion and speech synthesis event as a method with an empty
 * body. A caller subclasses it and overrides only the events it needs, and any event left alone is
 * silently ignored. Because it is a class rather than an interface, a subclass cannot also extend
 * another class.
 */
package com.jallenex.audiotool.translate;

import com.jallenex.audiotool.dao.TxtLanguage;

import java.io.File;
import java.util.List;

public class TranslatorCallBack {
    public void translatorPause(boolean pause){};
    public void translatorStarted(File file){};
    public void translatorStopped(boolean canceled,File file){};
    public void translatored(String srcLanguage,String dstLanguage){};
    public void translatorFial(String error){};
    public void translatorTxt(String text){};
    public void translatoring(String originText,String translateText){};
    public void onProgress(int encodeSize,long presentationTimeUs){};
    public void onStart(int series){};
    public void onFftData(byte[] fftData){};
    public void converSuccess(){};
    public void converFail(){};
    public void text2TextCallback(String translateText){};
    public void pic2TextCallback(String translateText){};
    public void text2TextLanguagesCallback(int code,List<TxtLanguage> txtLanguages){};
    public void synthesisRead(byte[] readBytes,long presentationTimeUs){};
    public void synthesisSuccess(){};
    public void synthesisFail(String ex){};
    public void synthesisCanceled(String text){};
    public void synthesising(String text,long presentationTimeUs){};

}
