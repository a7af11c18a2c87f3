/*
 * Connects ComplaintFragment's listView field to complaint_listview when constructed, and clears
 * it again on unbind.
 */
package com.jallenex.audiotool.fragment.other;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallenex.audiotool.R;

/**
 * Binds the views and click handlers of ComplaintFragment.
 */
public class ComplaintFragment_ViewBinding implements Unbinder {
  private ComplaintFragment target;


  @UiThread
  public ComplaintFragment_ViewBinding(final ComplaintFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.complaint_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintFragment target = this.target;
    // Unbinding twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
