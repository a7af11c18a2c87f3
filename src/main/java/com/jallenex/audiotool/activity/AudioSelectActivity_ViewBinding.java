/*
 * Binds the views of an AudioSelectActivity layout to the activity's fields and routes clicks to
 * its handler methods through ButterKnife, then undoes that binding in unbind. The constructor
 * looks up each required view under the source root, casts the ones that back activity fields, and
 * keeps each clickable view in a private field. It then gives each clickable view a debouncing
 * listener that calls the matching activity method. unbind may run only once after construction;
 * it nulls the activity fields and detaches every listener, so the views stop referencing the
 * activity.
 */
package com.jallenex.audiotool.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

public class AudioSelectActivity_ViewBinding implements Unbinder {
  private AudioSelectActivity target;

  private View view7f090172;

  private View view7f09007e;

  private View view7f09007f;

  private View view7f090173;

  private View view7f090171;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; a required view that is not found makes the lookup throw.
   */
  public AudioSelectActivity_ViewBinding(AudioSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioSelectActivity_ViewBinding(final AudioSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.audio_select_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.fileselect_listview, "field 'mListView'", ListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.select_file_loading, "field 'loading'", RelativeLayout.class);
    // The lookup and the cast are separate because this view both fills a field and gets a click
    // handler; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.file_btn_list_back, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, R.id.file_btn_list_back, "field 'imgBack'", ImageButton.class);
    // Kept only so unbind can remove the listener from this view later.
    view7f090172 = view;
    // The listener captures the final target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_select_title, "field 'txtTitle' and method 'onClickTitle'");
    target.txtTitle = Utils.castView(view, R.id.audio_select_title, "field 'txtTitle'", TextView.class);
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_select_title_files, "field 'txtTitleFiles' and method 'onClickTitleFiles'");
    target.txtTitleFiles = Utils.castView(view, R.id.audio_select_title_files, "field 'txtTitleFiles'", TextView.class);
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitleFiles();
      }
    });
    // The close button has no activity field, only a handler, so this private field is its only
    // reference.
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
  public void unbind() {
    AudioSelectActivity target = this.target;
    // A second call to unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mListView = null;
    target.loading = null;
    target.imgBack = null;
    target.txtTitle = null;
    target.txtTitleFiles = null;

    // Removing the listeners drops the views' references to the captured activity.
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090171.setOnClickListener(null);
    view7f090171 = null;
  }
}
