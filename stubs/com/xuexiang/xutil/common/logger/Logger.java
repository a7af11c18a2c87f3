// Stand-in for XUtil (com.xuexiang:xutil-core): the logger. Here info lines go to android.util.Log
// when debug is on (XUtil.debug), errors always.
package com.xuexiang.xutil.common.logger;

import android.util.Log;

public final class Logger {
    private static volatile boolean sDebug = false;

    private Logger() {
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void iTag(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void eTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void eTag(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
