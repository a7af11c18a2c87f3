/*
 * Binds MainActivity's four @BindView fields to views found by id and clears them again. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType fails if
 * an id is missing or has another view type. unbind may be called only once.
 */
package com.jallenex.audiotool.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallenex.audiotool.R;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.layoutViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager_layout, "field 'layoutViewpager'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.root_loading, "field 'loadingView'", MiniLoadingView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // target doubles as the bound flag: it is nulled before the fields are cleared, so a
        // second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutViewpager = null;
        target.loadingView = null;
        target.viewPager = null;
        target.bottomNavigation = null;
    }
}
