// Stand-in for XAOP (com.xuexiang:xaop-runtime): the aspect library's entry point. No aspects are
// woven here, so no permission is asked through it and its permission-denied listener is not kept.
package com.xuexiang.xaop;

import android.app.Application;
import android.util.Log;

import java.util.List;

public final class XAOP {
    private XAOP() {
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> permissionsDenied);
    }

    public static void init(Application application) {
    }

    public static void debug(boolean isDebug) {
        if (isDebug) {
            Log.d("XAOP", "debug on");
        }
    }

    public static void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
    }
}
