/*
 * setProgress clamps and stores the value, then invalidates. onDraw fits the largest square inside
 * the padding, draws a translucent pie slice of 3.6 degrees per percent, and outlines the full
 * circle over it.
 */
package com.jallenex.audiotool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that fills clockwise from the top as a sector, showing a play progress of 0 to 100.
 */
public class SectorProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /** 0 to 100. */
    private float progress = 0f;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * density);
        ringPaint.setColor(0xFF2962FF);
        sectorPaint.setStyle(Paint.Style.FILL);
        // The fill uses the ring's colour at a lower alpha, so the outline stays visible over the
        // sector.
        sectorPaint.setColor(0x662962FF);
    }

    /**
     * Values outside 0..100 (and NaN, from a zero duration) are clamped, so the view never draws
     * more than a full circle.
     */
    public void setProgress(float progress) {
        if (Float.isNaN(progress) || progress < 0f) {
            progress = 0f;
        } else if (progress > 100f) {
            progress = 100f;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the ring, whose stroke straddles the oval's edge,
        // inside the view: a 100 by 80 view without padding and with a 3 px stroke gives size 77.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        // Centres the square: with that size, left is (100 - 77) / 2 = 11.5 and top is (80 - 77) /
        // 2 = 1.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // The sweep starts at -90 degrees, the top, and useCenter true closes the arc into a pie
        // slice; 25 percent sweeps 90 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, true, sectorPaint);
        canvas.drawOval(oval, ringPaint);
    }
}
