/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
 * wrapping one scrolling child (a list, or a scroll view holding one). autoRefresh() starts a
 * refresh and calls the OnRefreshListener; when the wrapped content is scrolled to its end, or
 * autoLoadMore() is called, the OnLoadMoreListener is called, unless a load is running or the last
 * one reported no more data. The finish* calls end the refresh or load.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    /** The scrolling view found when attached; the pre-draw check reads it on every pass. */
    private View target;

    private final ViewTreeObserver.OnPreDrawListener scrollWatcher = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            checkLoadMore();
            return true;
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /**
     * Starts a refresh: calls the refresh listener (at once on the main thread, else posted to it).
     * False when no listener is set or a refresh is already running.
     */
    public boolean autoRefresh() {
        if (refreshListener == null || refreshing) return false;
        refreshing = true;
        // The listener is called at once, or posted to the main thread, with no header shown;
        // SmartRefreshLayout itself opens its refresh header with an animation when a refresh
        // starts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshListener.onRefresh(this);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            });
        }
        return true;
    }

    /**
     * Starts loading more: calls the load-more listener. False when no listener is set, a refresh
     * or load is running, or the last load reported no more data.
     */
    public boolean autoLoadMore() {
        if (loadMoreListener == null || loading || refreshing || noMoreData) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This stub only clears the flag; the library also closes its refresh header with an
        // animation.
        refreshing = false;
        return this;
    }

    /** Ends the load; more data may follow, so loading more is possible again. */
    public RefreshLayout finishLoadMore() {
        loading = false;
        noMoreData = false;
        return this;
    }

    /** Ends the load and marks the end of the data: no more loads until finishLoadMore(). */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        target = scrollTarget();
        getViewTreeObserver().addOnPreDrawListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(scrollWatcher);
        target = null;
        super.onDetachedFromWindow();
    }

    /** Loads more once the wrapped content has been scrolled and cannot scroll further down. */
    private void checkLoadMore() {
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            autoLoadMore();
        }
    }

    /** The first scrolling view in the wrapped content, outermost first. */
    private View scrollTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) queue.add(getChildAt(i));
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) queue.add(g.getChildAt(i));
            }
        }
        return null;
    }
}
