/*
 * Binds the views of a BaseFunActivity layout to its fields and sends all six clickable views to
 * the activity's single click(View) method. That method tells them apart by view id. Each
 * clickable view is kept in a private field so unbind can detach its debouncing listener. unbind
 * may run only once; it nulls the seven activity fields and removes every listener, which drops
 * the views' references to the captured activity.
 */
package com.jallenex.audiotool.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

public class BaseFunActivity_ViewBinding implements Unbinder {
  private BaseFunActivity target;

  private View view7f0900c2;

  private View view7f0900c0;

  private View view7f0900aa;

  private View view7f0900a9;

  private View view7f0900c1;

  private View view7f090088;

  /**
   * Searches the whole window under the decor view; the content view must already be set, or a
   * required lookup throws.
   */
  public BaseFunActivity_ViewBinding(BaseFunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseFunActivity_ViewBinding(final BaseFunActivity target, View source) {
    this.target = target;

    View view;
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.text_translation_to, "field 'tv_to'", EditText.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.text_translation_from, "field 'tv_from'", EditText.class);
    // Every listener passes the clicked view p0, so click can switch on its id.
    view = Utils.findRequiredView(source, R.id.btn_translation_to, "field 'bt_to' and method 'click'");
    target.bt_to = Utils.castView(view, R.id.btn_translation_to, "field 'bt_to'", TextView.class);
    view7f0900c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_translation_from, "field 'bt_from' and method 'click'");
    target.bt_from = Utils.castView(view, R.id.btn_translation_from, "field 'bt_from'", TextView.class);
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_translation_to, "field 'bt_copy_to' and method 'click'");
    target.bt_copy_to = Utils.castView(view, R.id.btn_copy_translation_to, "field 'bt_copy_to'", ImageButton.class);
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_translation_from, "field 'bt_copy_from' and method 'click'");
    target.bt_copy_from = Utils.castView(view, R.id.btn_copy_translation_from, "field 'bt_copy_from'", ImageButton.class);
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The loading image is only a field and gets no listener, so no private reference is kept for
    // it.
    target.loading = Utils.findRequiredViewAsType(source, R.id.float_loading, "field 'loading'", ImageView.class);
    // The swap and settings buttons have handlers but no activity fields.
    view = Utils.findRequiredView(source, R.id.btn_translation_reversal, "method 'click'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basefun_btn_set, "method 'click'");
    view7f090088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseFunActivity target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_to = null;
    target.tv_from = null;
    target.bt_to = null;
    target.bt_from = null;
    target.bt_copy_to = null;
    target.bt_copy_from = null;
    target.loading = null;

    // The listeners are detached after the fields are nulled; each private view field is then
    // cleared.
    view7f0900c2.setOnClickListener(null);
    view7f0900c2 = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
  }
}
