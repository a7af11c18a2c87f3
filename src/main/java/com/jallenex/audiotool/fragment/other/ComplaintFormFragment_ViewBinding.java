/*
 * Binds ComplaintFormFragment's case title, label list, phone field, reason field and submit
 * button, and forwards submit clicks to its onViewClicked. The submit button is looked up once and
 * used both as a field and as the click target. unbind nulls all five fields, removes the
 * listener, and throws if called twice.
 */
package com.jallenex.audiotool.fragment.other;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * @desc 显示反馈表单页
 */

public class ComplaintFormFragment_ViewBinding implements Unbinder {
  private ComplaintFormFragment target;

  /**
   * Holds the submit view so unbind can detach its listener.
   */
  private View view2131296553;

  @UiThread
  public ComplaintFormFragment_ViewBinding(final ComplaintFormFragment target, View source) {
    this.target = target;

    View view;
    target.txtCase = Utils.findRequiredViewAsType(source, R.id.id_complaint_form_case, "field 'txtCase'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.complaint_lable_recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.feedback_et_content, "field 'etContent'", MultiLineEditText.class);
    // The description names both uses, so a missing view reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'btnSubmit' and method 'onViewClicked'");
    // castView checks that the found view is a Button before it is stored.
    target.btnSubmit = Utils.castView(view, R.id.feedback_submit, "field 'btnSubmit'", Button.class);
    view2131296553 = view;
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
    ComplaintFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCase = null;
    target.recyclerView = null;
    target.etPhoneNumber = null;
    target.etContent = null;
    target.btnSubmit = null;

    view2131296553.setOnClickListener(null);
    view2131296553 = null;
  }
}
