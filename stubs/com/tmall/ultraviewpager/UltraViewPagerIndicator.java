/*
 * Stand-in for UltraViewPager's indicator (com.tmall.ultraviewpager): a row of dots laid over the
 * pager, one per page of the caller's adapter, the current page's dot in the focus colour. The
 * setters return the indicator so they chain; build() puts it on the pager.
 */
package com.tmall.ultraviewpager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Dots are always laid out in one horizontal row from pager.getRealCount(), and the orientation
 * set here is never read, unlike UltraViewPager, whose vertical orientation stacks the dots in a
 * column.
 */
public class UltraViewPagerIndicator extends View {
    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int focusColor = 0xFFFFFFFF;
    private int normalColor = 0x88FFFFFF;
    private int radius = 8;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private boolean built;

    private final ViewPager.OnPageChangeListener pageWatcher = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    UltraViewPagerIndicator(UltraViewPager pager) {
        super(pager.getContext());
        this.pager = pager;
    }

    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int color) {
        this.focusColor = color;
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Places the indicator over the pager with the settings above. */
    public void build() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        if (!built) {
            pager.addView(this, lp);
            pager.getPager().addOnPageChangeListener(pageWatcher);
            built = true;
        } else {
            setLayoutParams(lp);
        }
        pagesChanged();
    }

    void pagesChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = pager.getRealCount();
        int length = n == 0 ? 0 : n * 2 * radius + (n - 1) * radius;
        setMeasuredDimension(resolveSize(length, widthMeasureSpec), resolveSize(n == 0 ? 0 : 2 * radius, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = pager.getRealCount();
        int current = pager.getRealItem();
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            float offset = radius + i * 3f * radius;
            canvas.drawCircle(offset, radius, radius, paint);
        }
    }
}
