// Stand-in for XUtil (com.xuexiang:xutil-core): service helpers. Here they start, bind and unbind a
// service through the application context.
package com.xuexiang.xutil.app;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;

import com.xuexiang.xutil.XUtil;

public final class ServiceUtils {
    private ServiceUtils() {
    }

    public static void startService(Class<? extends Service> clazz) {
        XUtil.getContext().startService(new Intent(XUtil.getContext(), clazz));
    }

    public static boolean bindService(Class<? extends Service> clazz, ServiceConnection conn, int flags) {
        return XUtil.getContext().bindService(new Intent(XUtil.getContext(), clazz), conn, flags);
    }

    public static void unbindService(ServiceConnection conn) {
        XUtil.getContext().unbindService(conn);
    }
}
