/*
 * Stand-in for SmartRefreshLayout 1.x (listener.OnRefreshListener): called when the layout starts
 * a refresh (autoRefresh).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
