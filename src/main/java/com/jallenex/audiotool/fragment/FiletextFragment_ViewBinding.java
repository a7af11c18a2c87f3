/*
 * Connects a FiletextFragment to the views of its layout, assigning each looked-up view to a
 * fragment field and routing clicks through one handler. All six clickable views call
 * onViewClicked with the clicked view, so the fragment tells them apart by the view it receives.
 * unbind reverses the constructor once and throws if called again.
 */
package com.jallenex.audiotool.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.view.AudioView;

public class FiletextFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private FiletextFragment target;

  /**
   * One field per clickable view, kept only so unbind can remove the listeners set on them.
   */
  private View view2131230838;

  private View view2131230839;

  private View view2131230853;

  private View view2131230856;

  private View view2131230796;

  private View view2131230797;

  /**
   * Any id missing from source, or a view of the wrong type, makes the library throw partway
   * through the constructor, with the quoted description in its message.
   */
  public FiletextFragment_ViewBinding(final FiletextFragment target, View source) {
    this.target = target;

    View view;
    target.audioView = Utils.findRequiredViewAsType(source, R.id.filetext_audioView, "field 'audioView'", AudioView.class);
    view = Utils.findRequiredView(source, R.id.btn_filetxt_language, "field 'btnFiletxtLanguage' and method 'onViewClicked'");
    target.btnFiletxtLanguage = Utils.castView(view, R.id.btn_filetxt_language, "field 'btnFiletxtLanguage'", Button.class);
    view2131230838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked view, is what lets a single handler serve both language buttons
        // as well as the start, over and copy buttons.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filetxt_language_translation, "field 'btnFiletxtLanguageTrans' and method 'onViewClicked'");
    target.btnFiletxtLanguageTrans = Utils.castView(view, R.id.btn_filetxt_language_translation, "field 'btnFiletxtLanguageTrans'", Button.class);
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_filetxt_result, "field 'tvResult'", EditText.class);
    target.tvResultTrans = Utils.findRequiredViewAsType(source, R.id.tv_filetxt_result_trans, "field 'tvResultTrans'", EditText.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_filetxt_currenttime, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_filetext_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_filetext_start, "field 'btnStart'", Button.class);
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnDoing is bound without a listener, so taps on it reach no handler; of the
    // start/doing/over buttons, only btnStart and btnOver are wired.
    target.btnDoing = Utils.findRequiredViewAsType(source, R.id.btn_filetext_doing, "field 'btnDoing'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_filetext_over, "field 'btnOver' and method 'onViewClicked'");
    target.btnOver = Utils.castView(view, R.id.btn_filetext_over, "field 'btnOver'", Button.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vLine is looked up without a cast, so the fragment receives it as a plain View with no
    // listener.
    target.vLine = Utils.findRequiredView(source, R.id.view_line, "field 'vLine'");
    view = Utils.findRequiredView(source, R.id.btn_copy_translation_to, "field 'bt_copy_to' and method 'onViewClicked'");
    target.btnCopyTo = Utils.castView(view, R.id.btn_copy_translation_to, "field 'btnCopyTo'", ImageButton.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_translation_from, "field 'bt_copy_from' and method 'onViewClicked'");
    target.btnCopyFrom = Utils.castView(view, R.id.btn_copy_translation_from, "field 'btnCopyFrom'", ImageButton.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two frames around the result fields are assigned last and carry no listener.
    target.frameResult = Utils.findRequiredViewAsType(source, R.id.frame_filetxt_result, "field 'frameResult'", FrameLayout.class);
    target.frameResultTrans = Utils.findRequiredViewAsType(source, R.id.frame_filetxt_result_trans, "field 'frameResultTrans'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FiletextFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is cleared, including those without listeners,
    // so the fragment keeps no view from this layout.
    target.audioView = null;
    target.btnFiletxtLanguage = null;
    target.btnFiletxtLanguageTrans = null;
    target.tvResult = null;
    target.tvResultTrans = null;
    target.tvCurrentTime = null;
    target.btnStart = null;
    target.btnDoing = null;
    target.btnOver = null;
    target.vLine = null;
    target.btnCopyTo = null;
    target.btnCopyFrom = null;
    target.frameResult = null;
    target.frameResultTrans = null;

    // Removing each listener drops the view's reference to the fragment, which the listener holds
    // through the captured target.
    view2131230838.setOnClickListener(null);
    view2131230838 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
