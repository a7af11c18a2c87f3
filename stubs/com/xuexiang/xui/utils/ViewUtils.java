// Stand-in for XUI (com.xuexiang.xui): null-safe view setters.
package com.xuexiang.xui.utils;

import android.view.View;
import android.widget.CompoundButton;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view != null) {
            view.setChecked(checked);
        }
    }
}
