/*
 * Base ViewHolder that inflates the given layout with parent as layout parent but attachToRoot
 * false, since RecyclerView attaches item views itself; subclasses override refreshData to bind an
 * item.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(Context context, int layoutId, ViewGroup parent, int itemType) {
        super(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, parent, false));
    }

    /**
     * 用来被子类继承,子类需要刷新则根据需要复写;
     *
     * @param o
     * @param position
     */
    public void refreshData(T o, int position) {
    }
}
