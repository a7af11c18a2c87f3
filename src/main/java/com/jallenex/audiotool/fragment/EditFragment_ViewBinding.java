/*
 * Connects an EditFragment to the views of its inflated layout. The constructor looks up each
 * required view by id under source and stores it in a field of the fragment. It also attaches
 * debounced click listeners that forward taps to the fragment's handler methods. Views with a
 * listener are also kept in this object's own fields, because unbind needs them to detach those
 * listeners. The constructor and unbind form a pair: bind once while the layout exists and unbind
 * once when it goes away, since a second unbind throws.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.view.CsScrollView;
import com.jallenex.audiotool.view.WaveShapeView;

public class EditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind call is
   * detected.
   */
  private EditFragment target;

  /**
   * This and the following View fields hold only the clickable views, one per listener, so unbind
   * can reset their listeners; views without a handler are not kept here.
   */
  private View view2131230827;

  private View view2131230848;

  private View view2131230799;

  private View view2131230846;

  private View view2131230847;

  private View view2131230829;

  private View view2131230821;

  private View view2131230823;

  private View view2131230825;

  private View view2131230824;

  private View view2131230797;

  private View view2131230796;

  /**
   * Every lookup is required. If source lacks an id, or the view has another type, the library
   * throws an IllegalStateException whose message uses the quoted description, and fields assigned
   * before that point stay set. target is final because each anonymous listener captures it.
   */
  public EditFragment_ViewBinding(final EditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType searches source's hierarchy by id and casts in one step; the quoted
    // text only names the field in the error message.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.record_layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.mLayoutWave = Utils.findRequiredViewAsType(source, R.id.clip_layout_wave, "field 'mLayoutWave'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.clip_wave_scroll, "field 'mScrollView'", CsScrollView.class);
    target.mWaveformView = Utils.findRequiredViewAsType(source, R.id.clip_waveshapeview, "field 'mWaveformView'", WaveShapeView.class);
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.clip_timecounter, "field 'timeLine'", LinearLayout.class);
    target.mMaskParent = Utils.findRequiredViewAsType(source, R.id.clip_mask_parent, "field 'mMaskParent'", LinearLayout.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.clip_mask, "field 'mMask'", LinearLayout.class);
    target.sMarker = Utils.findRequiredViewAsType(source, R.id.clip_startmarker, "field 'sMarker'", ImageButton.class);
    target.eMarker = Utils.findRequiredViewAsType(source, R.id.clip_endmarker, "field 'eMarker'", ImageButton.class);
    target.mPointer = Utils.findRequiredViewAsType(source, R.id.clip_iv_pointer, "field 'mPointer'", ImageView.class);
    target.mLayoutPointer = Utils.findRequiredViewAsType(source, R.id.clip_layout_pointer, "field 'mLayoutPointer'", LinearLayout.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.clip_tv_currenttime, "field 'mCurrentTime'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.clip_tv_starttime, "field 'mTvStartTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.clip_tv_totaltime, "field 'mTotalTime'", TextView.class);
    // Views with a handler are looked up once as a plain View and then cast for the fragment
    // field, so the same instance gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.clip_btn_play, "field 'mBtnPlay' and method 'play'");
    target.mBtnPlay = Utils.castView(view, R.id.clip_btn_play, "field 'mBtnPlay'", ImageButton.class);
    view2131230827 = view;
    // DebouncingOnClickListener drops further debounced clicks until the main thread has run its
    // posted re-enable, so a quick double tap calls play() once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_stay, "field 'btnStay' and method 'stay'");
    target.btnStay = Utils.castView(view, R.id.clip_btn_stay, "field 'btnStay'", Button.class);
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stay();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_delete, "field 'btnDelete' and method 'delete'");
    target.btnDelete = Utils.castView(view, R.id.clip_btn_delete, "field 'btnDelete'", Button.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    // The language labels are TextViews rather than buttons but are made clickable the same way;
    // the description names both the field and the method it calls.
    view = Utils.findRequiredView(source, R.id.clip_target_language, "field 'txtTarget' and method 'onClickTitle'");
    target.txtTarget = Utils.castView(view, R.id.clip_target_language, "field 'txtTarget'", TextView.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_trans_language, "field 'txtTrans' and method 'onClickTitleFiles'");
    target.txtTrans = Utils.castView(view, R.id.clip_trans_language, "field 'txtTrans'", TextView.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleFiles();
      }
    });
    // The two result EditTexts have no handler, so they are only assigned to the fragment and not
    // remembered here.
    target.etResult = Utils.findRequiredViewAsType(source, R.id.clip_et_result, "field 'etResult'", EditText.class);
    target.etResultTrans = Utils.findRequiredViewAsType(source, R.id.clip_et_result_trans, "field 'etResultTrans'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clip_btn_tochar, "field 'btnToChar' and method 'clickToChar'");
    target.btnToChar = Utils.castView(view, R.id.clip_btn_tochar, "field 'btnToChar'", Button.class);
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToChar();
      }
    });
    // From here on the buttons have a handler but no fragment field, so only the listener and the
    // stored view are set, and the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.clip_btn_pre, "method 'pre'");
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_next, "method 'next'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_prefile, "method 'prefile'");
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prefile();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_nextfile, "method 'nextfile'");
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_share, "method 'share'");
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_btn_copy, "method 'copy'");
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // null the fragment's view fields.
    EditFragment target = this.target;
    // A repeat call throws here instead of reaching the stored views below, which are already null
    // after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views of a layout that is going
    // away; fragment code that runs after unbind will see null in these fields.
    target.layoutRoot = null;
    target.mLayoutWave = null;
    target.mScrollView = null;
    target.mWaveformView = null;
    target.timeLine = null;
    target.mMaskParent = null;
    target.mMask = null;
    target.sMarker = null;
    target.eMarker = null;
    target.mPointer = null;
    target.mLayoutPointer = null;
    target.mCurrentTime = null;
    target.mTvStartTime = null;
    target.mTotalTime = null;
    target.mBtnPlay = null;
    target.btnStay = null;
    target.btnDelete = null;
    target.txtTarget = null;
    target.txtTrans = null;
    target.etResult = null;
    target.etResultTrans = null;
    target.btnToChar = null;

    // Each stored view loses its listener because that listener holds the fragment through the
    // captured target; the view field is then cleared, in the same order as the constructor.
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
  }
}
