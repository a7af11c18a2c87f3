/*
 * Connects VideoSelectActivity's annotated fields and click handlers to the views under a given
 * root. Each required view is looked up by id and cast, and ButterKnife throws with the quoted
 * field or method name if one is missing. Five views get debounced click listeners that call
 * onBack, onClickTitle, onClickTitleFiles, onClose and onImport. Those views are kept in fields so
 * unbind() can detach the listeners and null the activity's view fields.
 */
package com.jallenex.audiotool.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

public class VideoSelectActivity_ViewBinding implements Unbinder {
  private VideoSelectActivity target;

  private View view7f090172;

  private View view7f090436;

  private View view7f090437;

  private View view7f090173;

  private View view7f090171;

  @UiThread
  public VideoSelectActivity_ViewBinding(VideoSelectActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSelectActivity_ViewBinding(final VideoSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_select_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fileselect_listview, "field 'mListView'", ListView.class);
    // One lookup serves both the imgBack field and the onBack click handler, so the same view is
    // reused for both.
    view = Utils.findRequiredView(source, R.id.file_btn_list_back, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, R.id.file_btn_list_back, "field 'imgBack'", ImageButton.class);
    view7f090172 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_select_title, "field 'txtTitle' and method 'onClickTitle'");
    target.txtTitle = Utils.castView(view, R.id.video_select_title, "field 'txtTitle'", TextView.class);
    view7f090436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_select_title_files, "field 'txtTitleFiles' and method 'onClickTitleFiles'");
    target.txtTitleFiles = Utils.castView(view, R.id.video_select_title_files, "field 'txtTitleFiles'", TextView.class);
    view7f090437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleFiles();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.select_file_loading, "field 'loading'", RelativeLayout.class);
    // The close and import buttons are bound only for clicks and get no field on the activity.
    view = Utils.findRequiredView(source, R.id.file_btn_list_close, "method 'onClose'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.file_btn_import, "method 'onImport'");
    view7f090171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSelectActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mListView = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtTitleFiles = null;
    target.loading = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f090436.setOnClickListener(null);
    view7f090436 = null;
    view7f090437.setOnClickListener(null);
    view7f090437 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090171.setOnClickListener(null);
    view7f090171 = null;
  }
}
