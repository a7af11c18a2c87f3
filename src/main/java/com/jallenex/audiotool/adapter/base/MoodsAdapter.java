/*
 * Shows a fixed list of mood strings. Each string is bound through an ItemViewHolder, which sets
 * its own text and selection look.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;

import java.util.ArrayList;
import java.util.List;

public class MoodsAdapter extends RecyclerView.Adapter<BaseHolder> {

    Context context;
    List<String> data;

    // 构造参数  把数据源传过来
    public MoodsAdapter(String[] datas, Context context) {
        // Copies the array entries into a new list, so later changes to the array do not reach the
        // adapter; datas must be non-null.
        this.context = context;
        if (this.data != null) {
            this.data.clear();
        } else {
            this.data = new ArrayList<>();
        }

        for (String s : datas) {
            this.data.add(s);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type and mood layout, whatever viewType is.
        return new ItemViewHolder(context, R.layout.adapter_voicepeoples_item_mood, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.refreshData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
