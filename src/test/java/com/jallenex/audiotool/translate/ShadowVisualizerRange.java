/*
 * Overrides only the two static limit queries, so every other Visualizer call still goes to
 * ShadowVisualizer. A test must list this class in its Robolectric shadows for it to apply.
 */
package com.jallenex.audiotool.translate;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Test support: Robolectric's Visualizer shadow leaves the static capture-size range and rate
 * native (null and 0); these are the values a device gives, so screens that size their
 * visualizer from them can be opened.
 */
@Implements(Visualizer.class)
public class ShadowVisualizerRange extends ShadowVisualizer {
    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Minimum and maximum capture size, in that order.
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
