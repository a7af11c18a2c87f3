// Stand-in for XUtil (com.xuexiang:xutil-core): the library entry point. Here it keeps the
// application context, tracks the live activities (for ActivityUtils and exitApp), holds the debug
// flag for Logger, and posts work to the main thread.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xutil.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public final class XUtil {
    private static Application sContext;
    private static final List<Activity> sActivities = new ArrayList<>();
    private static Handler sMainHandler;

    private XUtil() {
    }

    public static void init(Application application) {
        sContext = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    sActivities.remove(activity);
                }
            }
        });
    }

    public static void debug(boolean isDebug) {
        Logger.debug(isDebug);
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUtil.init(application) was not called");
        }
        return sContext;
    }

    /** The most recently created activity that is not finishing, or null. */
    public static Activity getTopActivity() {
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity a = sActivities.get(i);
                if (!a.isFinishing()) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            synchronized (XUtil.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            sMainHandler.post(runnable);
        }
    }

    /** Finishes every live activity (the process is left running). */
    public static void exitApp() {
        List<Activity> copy;
        synchronized (sActivities) {
            copy = new ArrayList<>(sActivities);
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            copy.get(i).finish();
        }
    }
}
