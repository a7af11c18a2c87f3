/*
 * Stores the two image views into DragGuideFragment's img1 and img2. With no click listeners to
 * remove, unbind only nulls those fields, and it throws if called a second time.
 */
package com.jallenex.audiotool.fragment.other;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

/**
 * @desc 显示翻译教程页
 */

public class DragGuideFragment_ViewBinding implements Unbinder {
  private DragGuideFragment target;

  @UiThread
  public DragGuideFragment_ViewBinding(DragGuideFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the view is missing or is not an ImageView.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_dragguidetranslation_tips1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_dragguidetranslation_tips2, "field 'img2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DragGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
  }
}
