/*
 * Stand-in for SmartRefreshLayout 1.x (listener.OnLoadMoreListener): called when the layout starts
 * loading more (its content scrolled to the end, or autoLoadMore).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
