/*
 * Binds VoicepeopleActivity's tab bar and pager into its fields and attaches a debounced click
 * listener to the close button that calls onClose. unbind clears both fields and removes that
 * listener, and a second unbind call throws.
 */
package com.jallenex.audiotool.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;
import com.xuexiang.xui.widget.tabbar.TabSegment;

public class VoicepeopleActivity_ViewBinding implements Unbinder {
  private VoicepeopleActivity target;

  /**
   * Kept only so unbind can detach the close button's listener.
   */
  private View closeButtonView;

  public VoicepeopleActivity_ViewBinding(VoicepeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoicepeopleActivity_ViewBinding(final VoicepeopleActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or the view has another type.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", TabSegment.class);
    target.mContentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'mContentViewPager'", ViewPager.class);
    View view;
    // The close button has no field, so only its listener is wired.
    view = Utils.findRequiredView(source, R.id.voice_btn_list_close, "method 'onClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    VoicepeopleActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.mContentViewPager = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
