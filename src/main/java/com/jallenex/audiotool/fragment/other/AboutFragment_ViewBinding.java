package com.jallenex.audiotool.fragment.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

/**
 * @desc 关于我们页面
 */

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * These three fields keep the clicked views until unbind removes their listeners.
   */
  private View view2131296296;

  private View view2131296297;

  private View view2131296836;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the view is missing or is of another
    // type.
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTextView'", TextView.class);
    target.mCopyrightTextView = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'mCopyrightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_feedback, "method 'onViewClicked'");
    view2131296296 = view;
    // Clicks are debounced before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_protocol_user, "method 'onViewClicked'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_protocol_privacy, "method 'onViewClicked'");
    view2131296297 = view;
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
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated unbind fails at the check above.
    this.target = null;

    target.mVersionTextView = null;
    target.mCopyrightTextView = null;

    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
