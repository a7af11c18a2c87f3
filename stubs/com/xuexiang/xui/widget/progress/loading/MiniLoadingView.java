// Stand-in for XUI (com.xuexiang.xui): a small spinning indicator (an indeterminate ProgressBar)
// that start() shows and stop() hides.
package com.xuexiang.xui.widget.progress.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class MiniLoadingView extends ProgressBar {

    public MiniLoadingView(Context context) {
        this(context, null);
    }

    public MiniLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view. The library's MiniLoadingView stops its spin animation instead and keeps its
     * visibility.
     */
    public void stop() {
        setVisibility(View.GONE);
    }
}
