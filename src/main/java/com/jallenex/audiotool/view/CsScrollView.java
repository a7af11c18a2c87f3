/*
 * Adds nothing to HorizontalScrollView: the three constructors forward to the platform's, so the
 * view can be built in code or inflated from XML, with or without a default style.
 */
package com.jallenex.audiotool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller that carries the clip editor's waveform, ruler and markers.
 */
public class CsScrollView extends HorizontalScrollView {
    public CsScrollView(Context context) {
        super(context);
    }

    public CsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
