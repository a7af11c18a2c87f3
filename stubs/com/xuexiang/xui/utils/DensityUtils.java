// Stand-in for XUI (com.xuexiang.xui): dp to px with the display density.
package com.xuexiang.xui.utils;

import android.content.res.Resources;

import com.xuexiang.xui.XUI;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dpValue) {
        Resources res = XUI.getContext() != null ? XUI.getContext().getResources() : Resources.getSystem();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }
}
