/*
 * Connects MainFragment's layout to its fields and its click handling, following ButterKnife's
 * Unbinder contract. The constructor looks up each required view in source and casts the ones that
 * back a field. It gives seven clickable views a DebouncingOnClickListener that forwards to
 * target.onClick. Each clickable view is kept in a field of its own so unbind can detach its
 * listener. unbind works only once: it clears the target's view fields, removes the listeners and
 * drops every reference, and a second call throws IllegalStateException.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

/**
 * Binds the views and click handlers of MainFragment.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MainFragment target;

  /**
   * These references are kept only so unbind can remove the click listeners.
   */
  private View view_index_btn_deal;
  private View view_index_tool_btn_import;
  private View view_index_tool_btn_realtime;
  private View view_index_tv_recharge;
  private View view_index_layout_ad;
  private View view_index_btn_uc;
  private View view_index_tool_btn_textvoice;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // A lookup throws, with the quoted description in its message, when the id is missing or the
    // view is not of the given class, so a layout that drops one of these ids fails as soon as it
    // is bound.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.index_recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.mListCount = Utils.findRequiredViewAsType(source, R.id.index_tv_list_count, "field 'mListCount'", TextView.class);
    target.ultraViewPager = Utils.findRequiredViewAsType(source, R.id.ultra_view_pager, "field 'ultraViewPager'", UltraViewPager.class);
    target.layoutAdBanner = Utils.findRequiredViewAsType(source, R.id.index_layout_adbanner, "field 'layoutAdBanner'", LinearLayout.class);
    target.insideFixedBarParent = Utils.findRequiredViewAsType(source, R.id.inside_fixed_bar_parent, "field 'insideFixedBarParent'", LinearLayout.class);
    target.rlInsideFixed = Utils.findRequiredViewAsType(source, R.id.index_layout_inside_fixed, "field 'rlInsideFixed'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.index_scroll, "field 'scrollView'", NestedScrollView.class);
    target.scrollHead = Utils.findRequiredViewAsType(source, R.id.index_scroll_head, "field 'scrollHead'", LinearLayout.class);
    target.llFixed = Utils.findRequiredViewAsType(source, R.id.index_head_fixed_parent, "field 'llFixed'", LinearLayout.class);
    // btnDeal is both a field and a click target, so its view is found once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.index_btn_deal, "field 'btnDeal' and method 'onClick'");
    target.btnDeal = Utils.castView(view, R.id.index_btn_deal, "field 'btnDeal'", Button.class);
    view_index_btn_deal = view;
    // The debouncing listener drops a click that comes too soon after an earlier one. All seven
    // views call the same onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The import, real-time, recharge, uc and text-to-voice views have no field on the target and
    // are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.index_tool_btn_import, "method 'onClick'");
    view_index_tool_btn_import = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_realtime, "method 'onClick'");
    view_index_tool_btn_realtime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tv_recharge, "method 'onClick'");
    view_index_tv_recharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like btnDeal, layoutAd is cast into a field and also forwards its clicks.
    view = Utils.findRequiredView(source, R.id.index_layout_ad, "field 'layoutAd' and method 'onClick'");
    target.layoutAd = Utils.castView(view, R.id.index_layout_ad, "field 'layoutAd'", FrameLayout.class);
    view_index_layout_ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_btn_uc, "method 'onClick'");
    view_index_btn_uc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_textvoice, "method 'onClick'");
    view_index_tool_btn_textvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target null and throws, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the target keeps no references to this
    // layout's views.
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.btnDeal = null;
    target.mListCount = null;
    target.ultraViewPager = null;
    target.layoutAd = null;
    target.layoutAdBanner = null;
    target.insideFixedBarParent = null;
    target.rlInsideFixed = null;
    target.scrollView = null;
    target.scrollHead = null;
    target.llFixed = null;

    // Removing each listener breaks the link from the view back to target through the listener,
    // and then the reference to the view is dropped.
    view_index_btn_deal.setOnClickListener(null);
    view_index_btn_deal = null;

    view_index_tool_btn_import.setOnClickListener(null);
    view_index_tool_btn_import = null;

    view_index_tool_btn_realtime.setOnClickListener(null);
    view_index_tool_btn_realtime = null;

    view_index_tv_recharge.setOnClickListener(null);
    view_index_tv_recharge = null;

    view_index_layout_ad.setOnClickListener(null);
    view_index_layout_ad = null;

    view_index_btn_uc.setOnClickListener(null);
    view_index_btn_uc = null;

    view_index_tool_btn_textvoice.setOnClickListener(null);
    view_index_tool_btn_textvoice = null;
  }
}
