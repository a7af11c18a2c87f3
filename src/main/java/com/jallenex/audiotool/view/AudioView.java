/*
 * Custom View that reduces raw audio bytes to LUMP_COUNT level values and draws them around the
 * horizontal centre line. setWaveData fills the shared levels array and invalidates the view.
 * onDraw then draws the upper half with upStyle and the lower half with downStyle through
 * drawSide, which can draw bars, a polyline or both. levels is the only state passed between the
 * two calls, so each new block fully replaces the previous frame.
 */
package com.jallenex.audiotool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Live level display. setWaveData takes a block of 16-bit little-endian samples (from the
 * recorder) or the byte pairs of a Visualizer FFT, splits it into LUMP_COUNT slices and shows the
 * peak of each slice: upwards in the up style, mirrored downwards in the down style.
 */
public class AudioView extends View {

    public enum ShowStyle {
        /** hollow bars */
        STYLE_HOLLOW_LUMP,
        /** a line through the levels */
        STYLE_WAVE,
        /** filled bars with the line over them */
        STYLE_ALL,
        /** nothing on this side */
        STYLE_NOTHING;

        /** The style of the given name; STYLE_NOTHING for an unknown name. */
        public static ShowStyle getStyle(String name) {
            // Compares with the exact, case-sensitive constant name; null or any other text falls
            // back to STYLE_NOTHING, which hides that side.
            for (ShowStyle style : values()) {
                if (style.name().equals(name)) {
                    return style;
                }
            }
            return STYLE_NOTHING;
        }
    }

    private static final int LUMP_COUNT = 32;
    /**
     * Part of each slot left empty. A 30 px slot gives a 21 px bar with 4.5 px of space on each
     * side.
     */
    private static final float LUMP_GAP_RATIO = 0.3f;

    /**
     * One peak per slice in the range 0..1; written by setWaveData and read by drawSide for both
     * halves.
     */
    private final float[] levels = new float[LUMP_COUNT];
    private final Paint lumpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private ShowStyle upStyle = ShowStyle.STYLE_HOLLOW_LUMP;
    private ShowStyle downStyle = ShowStyle.STYLE_WAVE;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lumpPaint.setColor(Color.rgb(0x3f, 0x8c, 0xff));
        lumpPaint.setStrokeWidth(2f);
        wavePaint.setColor(Color.rgb(0x3f, 0x8c, 0xff));
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(3f);
    }

    public void setStyle(ShowStyle upStyle, ShowStyle downStyle) {
        this.upStyle = upStyle;
        this.downStyle = downStyle;
        invalidate();
    }

    public ShowStyle getDownStyle() {
        return downStyle;
    }

    /**
     * New data to show; null clears the display.
     */
    public void setWaveData(byte[] data) {
        // Fewer than two bytes hold no whole sample, so the display is cleared just as for null.
        if (data == null || data.length < 2) {
            java.util.Arrays.fill(levels, 0f);
        } else {
            // An odd trailing byte is ignored.
            int samples = data.length / 2;
            for (int i = 0; i < LUMP_COUNT; i++) {
                // Slice i covers samples [samples*i/32, samples*(i+1)/32). For example, 1000 bytes
                // give 500 samples, so slice 0 reads samples 0 to 14 and slice 1 reads 15 to 30.
                // The long cast keeps samples*i from overflowing on large blocks, and to is at
                // least from + 1, so short blocks still give each slice one sample.
                int from = (int) ((long) samples * i / LUMP_COUNT);
                int to = Math.max(from + 1, (int) ((long) samples * (i + 1) / LUMP_COUNT));
                int peak = 0;
                for (int s = from; s < to && s < samples; s++) {
                    // Little-endian decoding: the low byte is masked to 0..255, the high byte
                    // keeps its sign when shifted, and the short cast holds the 16-bit value.
                    // Bytes 0x00, 0x80 give -32768, an absolute value of 32768 and level 1.0.
                    int v = (short) ((data[2 * s] & 0xff) | (data[2 * s + 1] << 8));
                    peak = Math.max(peak, Math.abs(v));
                }
                // Full scale is 32768, so the most negative sample reaches exactly 1; the min
                // keeps every level at 1 or below.
                levels[i] = Math.min(1f, peak / 32768f);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        // A direction of -1 draws toward smaller y, that is, above the middle line.
        drawSide(canvas, upStyle, middle, -1);
        drawSide(canvas, downStyle, middle, 1);
    }

    private void drawSide(Canvas canvas, ShowStyle style, float middle, int direction) {
        if (style == ShowStyle.STYLE_NOTHING) {
            return;
        }
        float slot = getWidth() / (float) LUMP_COUNT;
        float lumpWidth = slot * (1 - LUMP_GAP_RATIO);
        if (style == ShowStyle.STYLE_HOLLOW_LUMP || style == ShowStyle.STYLE_ALL) {
            // lumpPaint is shared by both sides, so its fill style is set on every call.
            lumpPaint.setStyle(style == ShowStyle.STYLE_ALL ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int i = 0; i < LUMP_COUNT; i++) {
                float left = i * slot + (slot - lumpWidth) / 2;
                // Bars are at least 2 px tall, so silence still shows a thin bar. With a height of
                // 200 (middle 100) and a level of 0.5 on the up side, the tip is 50 and the
                // rectangle spans 50..100. min and max order the edges for either direction.
                float tip = middle + direction * Math.max(2f, levels[i] * middle);
                canvas.drawRect(left, Math.min(middle, tip), left + lumpWidth, Math.max(middle, tip), lumpPaint);
            }
        }
        if (style == ShowStyle.STYLE_WAVE || style == ShowStyle.STYLE_ALL) {
            // wavePath is reused between the two sides and across frames, so it is cleared first.
            wavePath.reset();
            // The line starts and ends on the middle line at the view's edges, with one vertex at
            // the centre of each slot.
            wavePath.moveTo(0, middle);
            for (int i = 0; i < LUMP_COUNT; i++) {
                wavePath.lineTo(i * slot + slot / 2, middle + direction * levels[i] * middle);
            }
            wavePath.lineTo(getWidth(), middle);
            canvas.drawPath(wavePath, wavePaint);
        }
    }
}
