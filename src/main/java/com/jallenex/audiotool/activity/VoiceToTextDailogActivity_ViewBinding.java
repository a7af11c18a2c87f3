/*
 * Binds VoiceToTextDailogActivity's views into its fields and wires both buttons to its onclick
 * method. The one-argument constructor searches the activity's window decor view; the two-argument
 * one searches any given root. unbind reverses the binding: it clears the fields, removes the
 * click listeners and drops the target. A second unbind call throws.
 */
package com.jallenex.audiotool.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

public class VoiceToTextDailogActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private VoiceToTextDailogActivity target;

  /**
   * Kept only so unbind can remove the listener from the copy button.
   */
  private View btnCopyView;

  private View btnOkView;

  /**
   * Searches the whole window, so every id must exist somewhere in the inflated content.
   */
  public VoiceToTextDailogActivity_ViewBinding(VoiceToTextDailogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceToTextDailogActivity_ViewBinding(final VoiceToTextDailogActivity target,
      View source) {
    this.target = target;

    // ButterKnife's required lookup throws when the id is missing or the view has a different
    // type, naming the field in the message.
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.voicetotext_dialog_layout_loading, "field 'layoutLoading'", LinearLayout.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.clip_et_result, "field 'etResult'", EditText.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.voicetotext_dialog_edittext_main, "field 'layoutRoot'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.voicetotext_dialog_btn_copy, "field 'btnCopy' and method 'onclick'");
    // The button is looked up once as a plain View for the listener and then cast for the field.
    target.btnCopy = Utils.castView(view, R.id.voicetotext_dialog_btn_copy, "field 'btnCopy'", Button.class);
    btnCopyView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks; both buttons call the same
    // onclick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.voicetotext_dialog_btn_ok, "field 'btnOk' and method 'onclick'");
    target.btnOk = Utils.castView(view, R.id.voicetotext_dialog_btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceToTextDailogActivity target = this.target;
    // Guards against clearing twice, after which the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.etResult = null;
    target.layoutRoot = null;
    target.btnCopy = null;
    target.btnOk = null;

    // Listeners are removed so the buttons no longer hold a reference back to the activity.
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
