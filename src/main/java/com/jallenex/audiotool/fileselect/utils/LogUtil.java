/*
 * Sends info-level messages to Logcat under the fixed tag FileSelect, so they can be filtered
 * together.
 */
package com.jallenex.audiotool.fileselect.utils;

import android.util.Log;

/**
 * Logging for the file selection and conversion code, under one tag.
 */
public class LogUtil {

    private static final String TAG = "FileSelect";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
