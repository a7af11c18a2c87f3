/*
 * Forwards to Utils for screen width and dp-to-pixel conversion; the width is cast to int,
 * dropping any fraction.
 */
package com.jallenex.audiotool.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static int getScreenWidthInPx(Context context) {
        return (int) Utils.getWidthInPx(context);
    }

    public static int dp2px(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }
}
