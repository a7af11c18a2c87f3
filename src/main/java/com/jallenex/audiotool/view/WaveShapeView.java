/*
 * setSoundFile turns the file's frame gains into one height per frame and keeps the file for
 * maxPos and millisecsToFrames, which both return 0 until a file is set. onDraw maps each pixel
 * column to a run of frames, so the waveform always spans the view.
 */
package com.jallenex.audiotool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallenex.audiotool.soundaudio.CheapSoundFile;

/**
 * The clip editor's waveform: the frame gains of a CheapSoundFile, scaled to 0..1 between the
 * quietest and loudest frame, drawn as vertical bars mirrored around the middle over the view's
 * whole width (the layout gives it the width of the time ruler).
 */
public class WaveShapeView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private CheapSoundFile mSoundFile;
    private float[] mHeights = new float[0];

    public WaveShapeView(Context context) {
        this(context, null);
    }

    public WaveShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setColor(Color.rgb(0x3f, 0x8c, 0xff));
        wavePaint.setStrokeWidth(1f);
        linePaint.setColor(Color.rgb(204, 204, 204));
    }

    public void setSoundFile(CheapSoundFile soundFile) {
        mSoundFile = soundFile;
        // Each gain is read at index i together with its neighbours i-1 and i+1, so gains must
        // hold at least getNumFrames entries.
        int[] gains = soundFile.getFrameGains();
        int frames = soundFile.getNumFrames();
        mHeights = new float[frames];
        if (frames == 0) {
            invalidate();
            return;
        }
        // light smoothing over the neighbours, then scale from the quietest to the loudest frame
        float[] smooth = new float[frames];
        float min = Float.MAX_VALUE;
        float max = 0;
        for (int i = 0; i < frames; i++) {
            // The frame itself counts twice and each existing neighbour once: gains 10, 40, 10
            // smooth to 60/3 = 20, 100/4 = 25 and 20.
            float sum = gains[i] * 2f;
            float weight = 2f;
            if (i > 0) {
                sum += gains[i - 1];
                weight++;
            }
            if (i < frames - 1) {
                sum += gains[i + 1];
                weight++;
            }
            smooth[i] = sum / weight;
            min = Math.min(min, smooth[i]);
            max = Math.max(max, smooth[i]);
        }
        float range = max - min;
        for (int i = 0; i < frames; i++) {
            // Those smoothed values scale to 0, 1, 0. When every frame is equal the range is 0, so
            // all bars get full height, or none if every value is 0.
            mHeights[i] = range <= 0 ? (max > 0 ? 1f : 0f) : (smooth[i] - min) / range;
        }
        invalidate();
    }

    /**
     * The number of positions (frames) the waveform spans.
     */
    public int maxPos() {
        return mSoundFile == null ? 0 : mSoundFile.getNumFrames();
    }

    /**
     * The frame that holds the given time.
     */
    public int millisecsToFrames(double msecs) {
        if (mSoundFile == null) {
            return 0;
        }
        // Rounds to the nearest frame: at 44100 Hz and 1024 samples per frame, 1000 ms gives
        // 43.07, so the result is frame 43.
        return (int) (msecs * mSoundFile.getSampleRate() / (1000.0 * mSoundFile.getSamplesPerFrame()) + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, width, middle, linePaint);
        int frames = mHeights.length;
        if (frames == 0 || width == 0) {
            return;
        }
        for (int x = 0; x < width; x++) {
            // The long product keeps x * frames from overflowing int; with 1000 frames over 400
            // px, column 0 takes frames 0 and 1.
            int from = (int) ((long) x * frames / width);
            // Each column gets at least one frame, so when there are fewer frames than pixels,
            // each frame spans several columns instead of leaving gaps.
            int to = Math.max(from + 1, (int) ((long) (x + 1) * frames / width));
            float h = 0;
            for (int f = from; f < to && f < frames; f++) {
                h = Math.max(h, mHeights[f]);
            }
            // Scaling by middle - 1 keeps a one-pixel margin above and below the tallest bar.
            float half = h * (middle - 1);
            canvas.drawLine(x, middle - half, x, middle + half, wavePaint);
        }
    }
}
