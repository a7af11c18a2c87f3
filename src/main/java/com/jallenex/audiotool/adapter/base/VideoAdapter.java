/*
 * Shows video items with their duration and a preview image, plus a checkbox that lets at most one
 * item be checked at a time. mapChecked keeps the checked position so that rows bound again show
 * the right checkbox state. mCheckedPosition keeps the last clicked position so that row's visible
 * holder can be unchecked when another row is clicked. Clicking the checked row again clears the
 * selection; clicking any other row reports it to the listener. The RecyclerView given to the
 * constructor must be the one hosting this adapter, because earlier rows are found in it by
 * adapter position.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.VideoFile;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends BaseRecyclerAdapter<VideoFile> {
    private static final String TAG = VideoAdapter.class.getSimpleName();
    private Context context;
    /**
     * Keyed by adapter position; it is cleared before each put, so it holds at most one entry.
     */
    private Map<Integer, Boolean> mapChecked = new HashMap<>();
    /**
     * NO_POSITION means nothing is checked, and looking up that position finds no holder.
     */
    protected int mCheckedPosition = RecyclerView.NO_POSITION;
    private RecyclerViewHolder.OnItemClickListener mCheckClickListener;
    private RecyclerView mRecyclerView;

    public VideoAdapter(List<VideoFile> dataSource, Context context, RecyclerView recyclerView) {
        super(dataSource);
        this.context = context;
        this.mRecyclerView = recyclerView;
    }

    public void setCheckClickListener(RecyclerViewHolder.OnItemClickListener listener) {
        this.mCheckClickListener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_videoselect_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, VideoFile model) {
        // Divides the duration by 1000 before formatting; for example, 65000 is passed on as 65.
        holder.text(R.id.id_videoselect_duration, Utils.formatSecondShort(model.getDuration() / 1000));
        ImageView imageView = holder.getImageView(R.id.id_videoselect_img);
        // Nothing is cached in memory or on disk, so the preview bitmap is loaded again on every
        // bind.
        RequestOptions previewOptions = new RequestOptions().dontAnimate().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(model.getPreviewBitmap()).apply(previewOptions).into(imageView);

        //默认选中功能实现
        if (mapChecked != null && mapChecked.containsKey(position)) {
            holder.checked(R.id.id_videoselect_checkbox, true);
        } else {
            holder.checked(R.id.id_videoselect_checkbox, false);
        }
        //单选功能实现
        holder.click(R.id.id_videoselect_checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns null when the earlier row is off screen or nothing was checked; such a
                // row picks up its unchecked state from mapChecked when it is bound again.
                RecyclerViewHolder previousHolder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mCheckedPosition);
                if (previousHolder != null) {
                    previousHolder.checked(R.id.id_videoselect_checkbox, false);
                }
                // A second click on the checked row clears both markers, and the listener is not
                // told about the deselection.
                if (position == mCheckedPosition) {
                    mCheckedPosition = RecyclerView.NO_POSITION;
                    mapChecked.clear();
                } else {
                    mCheckedPosition = position;
                    CheckBox check = (CheckBox) view;
                    mapChecked.clear();
                    // The checkbox has already toggled itself, so its current state decides
                    // whether the position is recorded.
                    if (check.isChecked()) {
                        mapChecked.put(position, true);
                    }
                    if (mCheckClickListener != null) {
                        mCheckClickListener.onItemClick(view, model, position);
                    }
                }
            }
        });

    }
}
