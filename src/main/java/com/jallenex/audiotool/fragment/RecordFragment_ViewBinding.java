/*
 * Connects RecordFragment to its inflated layout. The constructor looks up seven views by id and
 * stores them in the fragment's fields; a missing or wrongly typed view fails at once with the
 * quoted field name. The reload, record and ok views each get a debouncing listener that passes
 * the click to onViewClicked, which switches on the view id. unbind reverses this, nulling the
 * fields and removing the listeners.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.view.AudioView;

public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the fragment's fields
   * are nulled.
   */
  private View reloadClickable;

  private View recordClickable;

  private View okClickable;

  public RecordFragment_ViewBinding(RecordFragment target, View source) {
    this.target = target;

    View view;
    target.audioView = Utils.findRequiredViewAsType(source, R.id.realtime_audioView, "field 'audioView'", AudioView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.record_tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.record_tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.record_tv_second, "field 'tvSecond'", TextView.class);
    view = Utils.findRequiredView(source, R.id.realtime_iv_reload, "field 'ivReload' and method 'onViewClicked'");
    target.ivReload = Utils.castView(view, R.id.realtime_iv_reload, "field 'ivReload'", ImageView.class);
    reloadClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_btn_record, "field 'btnRecord' and method 'onViewClicked'");
    target.btnRecord = Utils.castView(view, R.id.record_btn_record, "field 'btnRecord'", ImageButton.class);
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
  }

  @Override
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioView = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.ivReload = null;
    target.btnRecord = null;
    target.ivOk = null;

    reloadClickable.setOnClickListener(null);
    reloadClickable = null;
    recordClickable.setOnClickListener(null);
    recordClickable = null;
    okClickable.setOnClickListener(null);
    okClickable = null;
  }
}
