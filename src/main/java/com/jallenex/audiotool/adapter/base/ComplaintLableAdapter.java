/*
 * Multi-select label chips in a RecyclerView, each showing a label text. mSelectPosition holds the
 * selected adapter positions and bindData sets each chip's background from it. A tap toggles the
 * position in that list and swaps the tapped view's background at once, without rebinding.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ComplaintLableAdapter extends BaseRecyclerAdapter<String> {

    private static final String TAG = ComplaintLableAdapter.class.getSimpleName();

    private RecyclerView mRecyclerView;
    /**
     * Selected positions in tap order; contains matches by value, since Integer equality compares
     * values.
     */
    protected List<Integer> mSelectPosition = new ArrayList<>();

    public ComplaintLableAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public ComplaintLableAdapter(RecyclerView recyclerView, Collection<String> objects) {
        super(objects);
        mRecyclerView = recyclerView;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_complaint_lable_item;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, String model) {
        if (model == null) {
            return;
        }
        holder.text(R.id.complaint_lable_name, model);
        if (mSelectPosition.contains(position)) {
            holder.backgroundResId(R.id.complaint_lable_layout, R.drawable.bg_adapter_complaint_lable_item_checked);
        } else {
            holder.backgroundResId(R.id.complaint_lable_layout, R.drawable.bg_adapter_complaint_lable_item);
        }

        holder.click(R.id.complaint_lable_layout, new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // A tap on a selected chip restores the normal background and removes its
                // position; otherwise the position is added and the chip is highlighted.
                if (mSelectPosition.contains(position)) {
                    Resources res = v.getContext().getResources();
                    Drawable normalBackground = res.getDrawable(R.drawable.bg_adapter_complaint_lable_item);
                    v.setBackground(normalBackground);
                    int index = -1;
                    for (int i = 0; i < mSelectPosition.size(); i++) {
                        // position is an int, so the Integer is unboxed and compared by value; the
                        // loop finds the index because remove with an int argument removes by
                        // index, so for [5, 2] a tap on position 2 finds index 1 and leaves [5].
                        if (mSelectPosition.get(i) == position) {
                            index = i;
                            break;
                        }
                    }
                    // Removal happens only when a matching index was found.
                    if (index > -1 && index < mSelectPosition.size()) {
                        mSelectPosition.remove(index);
                    }
                } else {
                    mSelectPosition.add(position);
                    Resources res = v.getContext().getResources();
                    Drawable checkedBackground = res.getDrawable(R.drawable.bg_adapter_complaint_lable_item_checked);
                    v.setBackground(checkedBackground);
                }
            }
        });
    }
}
