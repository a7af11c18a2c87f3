// Stand-in for XUtil (com.xuexiang:xutil-core): screen helpers. Here the screen width in pixels from
// the application's display metrics.
package com.xuexiang.xutil.display;

import com.xuexiang.xutil.XUtil;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return XUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
