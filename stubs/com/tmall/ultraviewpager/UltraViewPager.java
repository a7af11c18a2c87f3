/*
 * Stand-in for UltraViewPager (com.tmall.ultraviewpager.UltraViewPager): a banner widget holding a
 * real androidx ViewPager that pages the given adapter's pages. setInfiniteLoop wraps the adapter
 * so paging runs on past the last page back to the first; setAutoScroll turns the page every given
 * number of milliseconds while the widget is attached; setMaxHeight caps its height; the indicator
 * (initIndicator/getIndicator().build()) draws one dot per page and marks the current one.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    /**
     * Both enums hold only HORIZONTAL in this stub, while UltraViewPager also offers VERTICAL for
     * each.
     */
    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    private final ViewPager viewPager;
    private PagerAdapter adapter;
    private LoopAdapter loopAdapter;
    private boolean infiniteLoop;
    private int maxHeight;
    private int autoScrollInterval;
    private UltraViewPagerIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            PagerAdapter current = viewPager.getAdapter();
            if (current != null && current.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= current.getCount() ? 0 : next, true);
            }
            scheduleAutoScroll();
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Paging is horizontal, as the ViewPager pages. */
    public void setScrollMode(ScrollMode mode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        applyAdapter();
    }

    /** When true (and there is more than one page) the pages repeat without end in both directions. */
    public void setInfiniteLoop(boolean enable) {
        if (infiniteLoop == enable) return;
        infiniteLoop = enable;
        applyAdapter();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    /** Turns to the next page every intervalInMillis milliseconds while attached. */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        scheduleAutoScroll();
    }

    public void initIndicator() {
        if (indicator == null) {
            indicator = new UltraViewPagerIndicator(this);
        }
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    /** The page index in the caller's adapter, with the infinite loop folded back. */
    int getRealItem() {
        int item = viewPager.getCurrentItem();
        return loopAdapter != null ? loopAdapter.realPosition(item) : item;
    }

    int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    ViewPager getPager() {
        return viewPager;
    }

    private void applyAdapter() {
        int realItem = viewPager.getAdapter() == null ? 0 : getRealItem();
        if (adapter == null) {
            loopAdapter = null;
            viewPager.setAdapter(null);
        } else if (infiniteLoop && adapter.getCount() > 1) {
            loopAdapter = new LoopAdapter(adapter);
            viewPager.setAdapter(loopAdapter);
            viewPager.setCurrentItem(loopAdapter.middle() + realItem, false);
        } else {
            loopAdapter = null;
            viewPager.setAdapter(adapter);
            if (realItem < adapter.getCount()) viewPager.setCurrentItem(realItem, false);
        }
        if (indicator != null) indicator.pagesChanged();
    }

    private void scheduleAutoScroll() {
        handler.removeCallbacks(autoScroller);
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            handler.postDelayed(autoScroller, autoScrollInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
        // The pager makes its pages when measured. Under a gone parent it is measured once here,
        // at the screen's width, so the pages and their images load before the banner shows.
        post(() -> {
            if (getMeasuredWidth() == 0) {
                measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroller);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Repeats the caller's pages many times over, handing each position to the real page. */
    private static final class LoopAdapter extends PagerAdapter {
        private static final int ROUNDS = 1000;
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        int realPosition(int position) {
            int n = real.getCount();
            return n == 0 ? 0 : position % n;
        }

        int middle() {
            return (ROUNDS / 2) * real.getCount();
        }

        @Override
        public int getCount() {
            return real.getCount() * ROUNDS;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, realPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return real.getPageTitle(realPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return real.getPageWidth(realPosition(position));
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }
    }
}
