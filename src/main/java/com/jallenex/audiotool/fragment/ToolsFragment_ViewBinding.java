/*
 * Connects ToolsFragment to its layout. It stores the picture-to-text container into the
 * fragment's layoutPictotext field and gives nine views a click listener that forwards to the
 * fragment's single onClick. Each clickable view is kept in its own field so unbind can detach
 * exactly those listeners. The constructor runs once after the layout exists, and unbind may run
 * at most once afterwards; a second call throws.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

/**
 * @desc 工具页视图与点击事件绑定
 */

public class ToolsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private ToolsFragment target;

  /**
   * This field and the eight View fields below each hold one bound clickable view, so unbind can
   * remove its listener and drop the reference.
   */
  private View view2131296771;

  private View view2131296765;

  private View view2131296768;

  private View view2131296766;

  private View view2131296770;

  private View view2131296774;

  private View view2131296772;

  private View view2131296767;

  private View view2131296769;

  @UiThread
  public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
    this.target = target;

    // One local is reused for each lookup. Its value is copied into the matching field before the
    // next lookup replaces it.
    View view;
    // Throws IllegalStateException, naming the field in its message, if the view is missing or is
    // not a LinearLayout.
    target.layoutPictotext = Utils.findRequiredViewAsType(source, R.id.tool_layout_pictotext, "field 'layoutPictotext'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.index_tv_recharge, "method 'onClick'");
    view2131296771 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // then hands the view to doClick. Because target is a final constructor parameter, the
    // listener captures the fragment directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_realtime, "method 'onClick'");
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This lookup order differs from the @OnClick list, which does no harm. Every id gets the same
    // forwarding listener, and the fragment's switch tells the views apart by id.
    view = Utils.findRequiredView(source, R.id.index_tool_btn_textvoice, "method 'onClick'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_import, "method 'onClick'");
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_videotext, "method 'onClick'");
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_pictotext, "method 'onClick'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_tanslation, "method 'onClick'");
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_textfloat, "method 'onClick'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_tool_btn_record, "method 'onClick'");
    view2131296769 = view;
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
    ToolsFragment target = this.target;
    // A second unbind finds target null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPictotext = null;

    // Removing the listeners stops the views from holding anonymous listeners that capture the
    // fragment.
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
  }
}
