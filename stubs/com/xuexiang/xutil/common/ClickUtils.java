// Stand-in for XUtil (com.xuexiang:xutil-core): click helpers. Here exitBy2Click times presses with
// SystemClock.elapsedRealtime: a second press within the interval calls onExit, any other press
// calls onRetry and starts a new interval.
package com.xuexiang.xutil.common;

import android.os.SystemClock;

public final class ClickUtils {
    private static long sLastPressTime = -1;

    private ClickUtils() {
    }

    public interface OnClick2ExitListener {
        void onRetry();

        void onExit();
    }

    public static void exitBy2Click(long intervalMillis, OnClick2ExitListener listener) {
        long now = SystemClock.elapsedRealtime();
        if (sLastPressTime >= 0 && now - sLastPressTime <= intervalMillis) {
            sLastPressTime = -1;
            listener.onExit();
        } else {
            sLastPressTime = now;
            listener.onRetry();
        }
    }
}
