/*
 * Connects RecordRealTimeFragment to its inflated layout in the same way, for fourteen fields and
 * seven clickable views. Each view is found by id, and those with a stated type are cast to it; a
 * missing view or a wrong type fails at once, naming the field. Reload, record, ok, both language
 * buttons and both copy buttons all send clicks to the one onViewClicked method, which must tell
 * them apart by view id. The debouncing listener drops rapid repeated clicks, so a double tap does
 * not run a start-and-pause pair. unbind nulls every field and detaches each listener, and only
 * one call is allowed.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.view.AudioView;

public class RecordRealTimeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; while bound, the listeners below reach the fragment through it.
   */
  private RecordRealTimeFragment target;

  /**
   * One field per clickable view, kept so unbind can remove its listener.
   */
  private View reloadClickable;

  private View recordClickable;

  private View okClickable;

  private View languageClickable;

  private View languageTransClickable;

  private View copyToClickable;

  private View copyFromClickable;

  public RecordRealTimeFragment_ViewBinding(RecordRealTimeFragment target, View source) {
    this.target = target;

    View view;
    target.audioView = Utils.findRequiredViewAsType(source, R.id.realtime_audioView, "field 'audioView'", AudioView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.realtime_tv_currenttime, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.realtime_iv_reload, "field 'ivReload' and method 'onViewClicked'");
    target.ivReload = Utils.castView(view, R.id.realtime_iv_reload, "field 'ivReload'", ImageView.class);
    reloadClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.realtime_btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.realtime_btn_record, "field 'btnRecord'", ImageButton.class);
    recordClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.realtime_iv_ok, "field 'ivOk' and method 'onViewClicked'");
    target.ivOk = Utils.castView(view, R.id.realtime_iv_ok, "field 'ivOk'", ImageView.class);
    okClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both result fields are filled with EditText views although their names start with tv.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.realtime_et_result, "field 'tvResult'", EditText.class);
    target.tvResultTrans = Utils.findRequiredViewAsType(source, R.id.realtime_et_result_trans, "field 'tvResultTrans'", EditText.class);
    view = Utils.findRequiredView(source, R.id.record_btn_language, "field 'btnLanguage' and method 'onViewClicked'");
    target.btnLanguage = Utils.castView(view, R.id.record_btn_language, "field 'btnLanguage'", Button.class);
    languageClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_btn_language_translation, "field 'btnLanguageTrans' and method 'onViewClicked'");
    target.btnLanguageTrans = Utils.castView(view, R.id.record_btn_language_translation, "field 'btnLanguageTrans'", Button.class);
    languageTransClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Taken as a plain View, without a cast, so any view type in the layout works here.
    target.vLine = Utils.findRequiredView(source, R.id.view_line, "field 'vLine'");
    view = Utils.findRequiredView(source, R.id.btn_copy_translation_to, "field 'bt_copy_to' and method 'onViewClicked'");
    target.bt_copy_to = Utils.castView(view, R.id.btn_copy_translation_to, "field 'bt_copy_to'", ImageButton.class);
    copyToClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_translation_from, "field 'bt_copy_from' and method 'onViewClicked'");
    target.bt_copy_from = Utils.castView(view, R.id.btn_copy_translation_from, "field 'bt_copy_from'", ImageButton.class);
    copyFromClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two frames hold no listener, so unbind only nulls them.
    target.frameResult = Utils.findRequiredViewAsType(source, R.id.frame_filetxt_result, "field 'frameResult'", FrameLayout.class);
    target.frameResultTrans = Utils.findRequiredViewAsType(source, R.id.frame_filetxt_result_trans, "field 'frameResultTrans'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecordRealTimeFragment target = this.target;
    // Bindings can be cleared once; a later call throws instead of failing on the already nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioView = null;
    target.tvCurrentTime = null;
    target.ivReload = null;
    target.btnRecord = null;
    target.ivOk = null;
    target.tvResult = null;
    target.tvResultTrans = null;
    target.btnLanguage = null;
    target.btnLanguageTrans = null;
    target.vLine = null;
    target.bt_copy_to = null;
    target.bt_copy_from = null;
    target.frameResult = null;
    target.frameResultTrans = null;

    // Each listener is removed before its reference is dropped, so a click after unbind does not
    // reach the fragment.
    reloadClickable.setOnClickListener(null);
    reloadClickable = null;
    recordClickable.setOnClickListener(null);
    recordClickable = null;
    okClickable.setOnClickListener(null);
    okClickable = null;
    languageClickable.setOnClickListener(null);
    languageClickable = null;
    languageTransClickable.setOnClickListener(null);
    languageTransClickable = null;
    copyToClickable.setOnClickListener(null);
    copyToClickable = null;
    copyFromClickable.setOnClickListener(null);
    copyFromClickable = null;
  }
}
