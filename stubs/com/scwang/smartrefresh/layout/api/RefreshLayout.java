/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the
 * layout as its listeners see it. Only the call the app makes on it is here.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh that the layout started. */
    RefreshLayout finishRefresh();
}
