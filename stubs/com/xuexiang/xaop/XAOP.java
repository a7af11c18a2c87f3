// Stand-in for XAOP (com.xuexiang:xaop-runtime): the aspect library's entry point. No aspects are
// woven here; it keeps the application, the debug flag and the permission-denied listener.
package com.xuexiang.xaop;

import android.app.Application;
import android.util.Log;

import java.util.List;

public final class XAOP {
    private static Application sContext;
    private static boolean sDebug;
    private static OnPermissionDeniedListener sOnPermissionDeniedListener;

    private XAOP() {
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> permissionsDenied);
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
        if (isDebug) {
            Log.d("XAOP", "debug on");
        }
    }

    public static void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        sOnPermissionDeniedListener = listener;
    }

    public static OnPermissionDeniedListener getOnPermissionDeniedListener() {
        return sOnPermissionDeniedListener;
    }
}
