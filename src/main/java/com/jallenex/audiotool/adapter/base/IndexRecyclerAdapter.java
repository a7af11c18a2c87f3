/*
 * Binds audio records into expandable list rows and keeps those rows in step with the shared
 * AudioService player. bindData fills each row and restores its expanded state from
 * mSelectPosition, its checkbox from the model's checked flag, and its play icon from
 * mPlayPosition, then wires the row's buttons. Item taps go to onClickItem, which keeps at most
 * one row expanded. Play taps go to onClickPlayItem, which registers audioServiceListener with the
 * service and starts or pauses the record. The listener's callbacks repaint only the row at
 * mPlayPosition, found through the RecyclerView, so a row that is off screen is skipped and gets
 * repainted by bindData when it comes back.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.inter.AudioServiceListener;
import com.jallenex.audiotool.inter.IndexRecyclerAdapterListener;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.view.SectorProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.layout.ExpandableLayout;

import java.util.Collection;

public class IndexRecyclerAdapter extends BaseRecyclerAdapter<Audio> {
    private static final String TAG = IndexRecyclerAdapter.class.getSimpleName();

    /**
     * Receives the clip, export, text, delete and checkbox taps. Each handler checks it for null:
     * when it is unset, the clip, export, text and delete taps do nothing, and the checkbox tap
     * still flips the box and the model.
     */
    private IndexRecyclerAdapterListener mIndexRecyclerAdapterListener;

    /**
     * Used to find visible holders by adapter position, so rows can be repainted outside bindData,
     * and to scroll expanding rows into view.
     */
    private RecyclerView mRecyclerView;
    private Context context;

    //是否可编辑
    private boolean isDeal = false;

    //正在播放的项
    private int mPlayPosition = -1;
    private int maxTime;


    /**
     * Leaves the data source to the base class default; the caller supplies the context that
     * bindData uses to read string resources.
     */
    public IndexRecyclerAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.mRecyclerView = recyclerView;
    }

    /**
     * Hands the records to the base class and takes the context from the RecyclerView itself.
     */
    public IndexRecyclerAdapter(RecyclerView recyclerView, Collection<Audio> dataSource) {
        super(dataSource);
        this.context = recyclerView.getContext();
        this.mRecyclerView = recyclerView;
    }


    /**
     * Only stores the flag. Rows show or hide their checkbox area when they are next bound, so the
     * caller must refresh the list for the change to appear.
     */
    public void setIsDeal(boolean isDeal) {
        this.isDeal = isDeal;
    }

    public boolean getIsDeal() {
        return isDeal;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final Audio model) {
        // For a null model the row is left as it was, with no texts or listeners set.
        if (model != null) {
            //查看是否为多选中的项
            final Audio checkedFile = getItem(holder.getAdapterPosition());

            //设置标题
            if (model.getFileSource().intValue() == 0
                    && (model.getFileTitle().indexOf(context.getResources().getString(R.string.record_data_title)) >= 0 || model.getFileTitle().indexOf(context.getResources().getString(R.string.textvoice_data_title)) >= 0)) {
                holder.text(R.id.index_list_tv_title, model.getFileTitle() + model.getId());
            } else {
                holder.text(R.id.index_list_tv_title, model.getFileTitle());
            }

            //判断是否为新
            if (model.getCreateTime() != null && System.currentTimeMillis() - model.getCreateTime().getTime() <= 60000L) {
                holder.visible(R.id.index_list_img_title_new, View.VISIBLE);
            } else {
                holder.visible(R.id.index_list_img_title_new, View.GONE);
            }
            // Integer division drops the milliseconds before formatting, e.g. 125400 becomes 125
            // seconds.
            holder.text(R.id.index_list_tv_time, Utils.formatSecond(model.getTimes() / 1000));
            holder.text(R.id.index_list_tv_size, model.getFormat() + " - " + Utils.getFileLengthPeriod(model.getFileLength()));
            holder.text(R.id.index_list_tv_path, model.getFilePath());

            final ImageButton btnPlay = holder.findViewById(R.id.index_list_btn_play);
            final CheckBox fun = holder.findViewById(R.id.index_list_fileselect_fun);
            // The checkbox state comes from the model, which the toggle handler below writes, so a
            // recycled row shows the state stored for its own record.
            fun.setChecked(model.getIsChecked());
            if (!isDeal) {
                ((ViewGroup) fun.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) fun.getParent()).setVisibility(View.VISIBLE);
            }

            final ExpandableLayout expandableLayout = holder.findViewById(R.id.index_list_expandable_layout);
            expandableLayout.setInterpolator(new OvershootInterpolator());
            // When this row starts expanding, the list scrolls to the position captured at bind
            // time.
            expandableLayout.setOnExpansionChangedListener((fraction, state) -> {
                if (mRecyclerView != null && state == ExpandableLayout.State.EXPANDING) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            });

            // Only the row at mSelectPosition is expanded, so a view recycled from an expanded row
            // is collapsed again.
            expandableLayout.setExpanded(position == mSelectPosition, true);
            //设置音频列表的项数据
            if (AudioService.getInstance().getState() == 1 && position == mPlayPosition) {
                btnPlay.setImageResource(R.drawable.ic_index_list_pause);
            } else {
                final SectorProgressView sectorProgressView = holder.findViewById(R.id.index_list_progress);
                btnPlay.setImageResource(R.drawable.ic_index_list_play);
                sectorProgressView.setProgress(0f);
            }

            holder.click(R.id.index_list_layout_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem(v, expandableLayout, position);
                }
            });

            holder.click(R.id.index_list_btn_play, new View.OnClickListener() {
                @Override
                @SingleClick
                public void onClick(View v) {
                    onClickPlayItem(v, btnPlay, model, position);
                }
            });

            //裁剪
            holder.click(R.id.index_list_layout_clip, new View.OnClickListener() {
                @SingleClick
                @Override
                public void onClick(View v) {
                    // Before handing the record to the listener, the current play row, if visible,
                    // is drawn as finished with a full sector and the play icon, and the clip row
                    // becomes mPlayPosition.
                    if (mIndexRecyclerAdapterListener != null) {
                        RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
                        if (holder != null) {
                            final SectorProgressView sectorProgressView = holder.findViewById(R.id.index_list_progress);
                            sectorProgressView.setProgress(100f);
                            ImageButton btnPlay = holder.findViewById(R.id.index_list_btn_play);
                            btnPlay.setImageResource(R.drawable.ic_index_list_play);
                        }
                        mPlayPosition = position;
                        mIndexRecyclerAdapterListener.onClipClicked(model);
                    }
                }
            });
            //导出
            holder.click(R.id.index_list_layout_export, new View.OnClickListener() {
                @SingleClick
                @Override
                public void onClick(View v) {
                    if (mIndexRecyclerAdapterListener != null) {
                        mIndexRecyclerAdapterListener.onExportClicked(model, position);
                    }
                }
            });
            //转文字
            holder.click(R.id.index_index_layout_convertchar, new View.OnClickListener() {
                @SingleClick
                @Override
                public void onClick(View v) {
                    if (mIndexRecyclerAdapterListener != null) {
                        mIndexRecyclerAdapterListener.onTxtClicked(model);
                    }
                }
            });
            //删除
            holder.click(R.id.index_list_layout_delete, new View.OnClickListener() {
                @SingleClick
                @Override
                public void onClick(View v) {
                    if (mIndexRecyclerAdapterListener != null) {
                        mIndexRecyclerAdapterListener.onDeleteClicked(model);
                    }
                }
            });

            // Tapping the checkbox area flips the box and stores the new value on the model, then
            // reports the model to the listener.
            holder.click(R.id.index_list_fun_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !fun.isChecked();
                    fun.setChecked(isChecked);
                    model.setIsChecked(isChecked);
                    if (mIndexRecyclerAdapterListener != null) {
                        mIndexRecyclerAdapterListener.onCheckedClicked(model);
                    }

                }
            });
        }
    }

    /**
     * item点击
     *
     * @param v
     * @param expandableLayout
     * @param position
     */
    private void onClickItem(View v, ExpandableLayout expandableLayout, int position) {
        // Keeps at most one row expanded. The old selected row, if it is on screen, is deselected
        // and collapsed. Tapping that same row clears the selection to -1, and tapping any other
        // row expands it and makes it the selection. Example: with row 2 open, tapping 5 collapses
        // 2 and opens 5; tapping 5 again collapses it and leaves -1.
        final int oldSelectPosition = mSelectPosition;
        final RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(oldSelectPosition);
        if (holder != null) {
            holder.select(R.id.index_list_layout_item, false);
            ExpandableLayout oldExpandableLayout = holder.findViewById(R.id.index_list_expandable_layout);
            oldExpandableLayout.collapse();
        }

        if (position == oldSelectPosition) {
            mSelectPosition = -1;
        } else {
            v.setSelected(true);
            expandableLayout.expand();
            mSelectPosition = position;
        }
    }

    /**
     * 播放item点击
     *
     * @param v
     * @param btnPlay
     * @param model
     * @param position
     */
    private void onClickPlayItem(View v, ImageButton btnPlay, Audio model, int position) {
        // Resets the previous play row, if visible, to the play icon and an empty sector before
        // the tapped row takes over.
        final RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
        if (holder != null) {
            ImageButton oldBtnPlay = holder.findViewById(R.id.index_list_btn_play);
            oldBtnPlay.setImageResource(R.drawable.ic_index_list_play);
            final SectorProgressView oldProgress = holder.findViewById(R.id.index_list_progress);
            oldProgress.setProgress(0f);
        }

        // The listener is given to the service on every play tap. The new position is set both
        // here and in the service before playOrPause, so the position check in
        // onCurrentTimeChanged matches for this row.
        AudioService.getInstance().checkAudioServiceListener(audioServiceListener);
        mPlayPosition = position;
        AudioService.getInstance().setPosition(mPlayPosition);
        maxTime = model.getTimes();
        AudioService.getInstance().playOrPause(model);
    }

    /**
     * Reacts to player callbacks by repainting only the row at mPlayPosition; rows without a
     * visible holder are skipped.
     */
    private AudioServiceListener audioServiceListener = new AudioServiceListener() {
        @Override
        public void onCurrentTimeChanged(int currentTime, int totalTime) {
            RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
            if (holder != null) {
                final SectorProgressView sectorProgressView = holder.findViewById(R.id.index_list_progress);

                // If the service now holds another position, this row is drawn as finished.
                // Otherwise the sector shows the elapsed share, e.g. 30000 of 120000 gives 25.
                if (mPlayPosition != AudioService.getInstance().getPosition()) {
                    sectorProgressView.setProgress(100f);
                    ImageButton imageButton = holder.findViewById(R.id.index_list_btn_play);
                    imageButton.setImageResource(R.drawable.ic_index_list_play);
                } else {
                    sectorProgressView.setProgress(currentTime * 1f / (totalTime * 1f) * 100);
                }
            }
        }

        @Override
        public void onPlayStateChanged(int state) {
            // State 0 draws the play row as finished with a full sector and the play icon, and
            // state 2 changes nothing. State 1 switches the row's button to the pause icon; other
            // states are ignored.
            if (state == 0 || state == 2) {
                if (mRecyclerView != null && state == 0) {
                    RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
                    if (holder != null) {
                        final SectorProgressView sectorProgressView = holder.findViewById(R.id.index_list_progress);
                        sectorProgressView.setProgress(100f);
                        ImageButton btnPlay = holder.findViewById(R.id.index_list_btn_play);
                        btnPlay.setImageResource(R.drawable.ic_index_list_play);
                    }
                }
            } else if (state == 1) {
                if (mRecyclerView != null) {
                    RecyclerViewHolder holder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
                    if (holder != null) {
                        ImageButton btnPlay = holder.findViewById(R.id.index_list_btn_play);
                        btnPlay.setImageResource(R.drawable.ic_index_list_pause);
                    }
                }
            }
        }

        @Override
        public void onSeeked(int msec) {

        }
    };

    /**
     * Returns the same listener instance that play taps register, so callers can pass that object
     * to the service.
     */
    public AudioServiceListener getAudioServiceListener() {
        return audioServiceListener;
    }

    public void setIndexRecyclerAdapterListener(IndexRecyclerAdapterListener indexRecyclerAdapterListener) {
        this.mIndexRecyclerAdapterListener = indexRecyclerAdapterListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_index_item;
    }
}
