/*
 * Keeps one shared instance that builds a Translator for a given TranslatorProvider value.
 */
package com.jallenex.audiotool.translate;

import android.content.Context;

import com.jallenex.audiotool.translate.microsoft.TranslatorMicrosoft;

import java.io.File;

public class TranslatorMgr {

    private static TranslatorMgr gInstance = null;

    private static String TAG = "TranslatorMgr";
    private File cacheDir = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static TranslatorMgr getInstance() {
        if (gInstance == null) {
            gInstance = new TranslatorMgr();
        }
        return gInstance;
    }

    /**
     * Builds a new translator on each call; Microsoft and Google both yield a TranslatorMicrosoft
     * for the context, and a null type throws NullPointerException at the switch.
     */
    public Translator create(TranslatorProvider type, Context context) {
        switch (type) {
            case Microsoft:
                return createTranslatorMicrosoft(context);
            case Google:
                return createTranslatorMicrosoft(context);
            default:
                return null;
        }
    }

    private TranslatorMicrosoft createTranslatorMicrosoft(Context context) {
        return new TranslatorMicrosoft(context);
    }

}
