/*
 * Connects TextvoiceFragment to its layout. The constructor finds each required view by id, casts
 * it and stores it in the fragment's field, then sends start-button clicks to onViewClicked.
 * unbind clears those fields and the listener so the fragment no longer holds the views.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

/**
 * Binds the views and click handlers of TextvoiceFragment.
 */
public class TextvoiceFragment_ViewBinding implements Unbinder {
  private TextvoiceFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View view_textvoice_btn_start;

  @UiThread
  public TextvoiceFragment_ViewBinding(final TextvoiceFragment target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.textvoice_et_content, "field 'etContent'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.textvoice_tv_time, "field 'tvTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.textvoice_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the btnStart field and the click handler; a missing view makes it
    // throw with this description.
    view = Utils.findRequiredView(source, R.id.textvoice_btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.textvoice_btn_start, "field 'btnStart'", Button.class);
    view_textvoice_btn_start = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not enter onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextvoiceFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvTime = null;
    target.recyclerView = null;
    target.btnStart = null;

    view_textvoice_btn_start.setOnClickListener(null);
    view_textvoice_btn_start = null;
  }
}
