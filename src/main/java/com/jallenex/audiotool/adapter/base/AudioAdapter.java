/*
 * Binds audio file entries into a RecyclerView list, where each row shows name, duration, creation
 * time, extension and size, plus a play button, a sector progress view and a checkbox. Tapping
 * play resets the previously playing row, hands this adapter's listener to the AudioService
 * singleton, records the row position and asks the service to play the file path. The service then
 * reports through that listener, which looks up the row at mPlayPosition through the RecyclerView
 * and updates its icon and progress. Checkbox state lives in mapChecked, keyed by adapter
 * position, and is reapplied on every bind.
 */
package com.jallenex.audiotool.adapter.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.AudioFile;
import com.jallenex.audiotool.inter.AudioServiceListener;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.view.SectorProgressView;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AudioAdapter extends BaseRecyclerAdapter<AudioFile> {

    private static final String TAG = AudioAdapter.class.getSimpleName();

    private RecyclerView mRecyclerView;

    private RecyclerViewHolder.OnItemClickListener mCheckClickListener;
    /**
     * Positions of checked rows; a row counts as checked only while its key is present, because
     * unchecking removes the key instead of storing false.
     */
    private Map<Integer, Boolean> mapChecked = new HashMap<>();

    /**
     * Adapter position of the row last started with play, -1 until the first play tap; both the
     * reset of the previous row and every service callback locate their row through it.
     */
    private int mPlayPosition = -1;

    /**
     * Set to the chosen file's duration each time playback is started from a row.
     */
    private int maxTime = 0;

    private Locale locale;

    /**
     * The RecyclerView is kept so that rows can later be found by adapter position outside
     * bindData.
     */
    public AudioAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        locale = Utils.getSystemLocale();
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_audioselect_item;
    }

    public void setCheckClickListener(RecyclerViewHolder.OnItemClickListener checkClickListener) {
        mCheckClickListener = checkClickListener;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, AudioFile model) {
        if (model == null) {
            return;
        }

        holder.text(R.id.id_fileselect_filename, model.getFileName());
        // The duration is divided by 1000 in integer arithmetic before formatting, so 65500
        // becomes 65 and the remainder is dropped.
        holder.text(R.id.id_fileselect_duration, Utils.formatSecond(model.getDuration() / 1000));
        holder.text(R.id.id_fileselect_createtime, model.getCreateTime());
        holder.text(R.id.index_list_tv_size, model.getExt() + " - " + Utils.getFileLengthPeriod(model.getSize()));

        ImageButton btnPlay = holder.findViewById(R.id.index_list_btn_play);
        // Only the playing row shows the pause icon, and only while the service reports state 1;
        // every other bind resets the icon and progress, so a recycled view does not carry another
        // row's look.
        if (AudioService.getInstance().getState() == 1 && position == mPlayPosition) {
            btnPlay.setImageResource(R.drawable.ic_index_list_pause);
        } else {
            SectorProgressView progressBar = holder.findViewById(R.id.index_list_progress);
            btnPlay.setImageResource(R.drawable.ic_index_list_play);
            progressBar.setProgress(0);
        }
        // The listener captures this bind's button, model and position, so a tap always acts on
        // the row as it was bound.
        holder.click(R.id.index_list_btn_play, new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                onClickPlayItem(v, btnPlay, model, position);
            }
        });

        if (mapChecked != null && mapChecked.containsKey(position)) {
            holder.checked(R.id.id_fileselect_fun, true);
        } else {
            holder.checked(R.id.id_fileselect_fun, false);
        }

        holder.click(R.id.id_fileselect_fun, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean checked = checkBox.isChecked();
                // isChecked is read after the tap has toggled the box, so it is the new state.
                if (checked) {
                    mapChecked.put(position, true);
                } else {
                    mapChecked.remove(position);
                }
                // The external listener is called after mapChecked is updated, so it sees the new
                // selection.
                if (mCheckClickListener != null) {
                    mCheckClickListener.onItemClick(v, model, position);
                }
            }
        });
    }

    /**
     * Order matters: the previous row is reset while mPlayPosition still points to it, and
     * mPlayPosition is updated before playPath so callbacks raised by the new playback reach the
     * new row.
     */
    private void onClickPlayItem(View view, ImageButton btnPlay, AudioFile model, int position) {
        RecyclerViewHolder holderPrev = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
        if (holderPrev != null) {
            ImageButton ibtnPlay = holderPrev.findViewById(R.id.index_list_btn_play);
            ibtnPlay.setImageResource(R.drawable.ic_index_list_play);
            SectorProgressView progressBar = holderPrev.findViewById(R.id.index_list_progress);
            progressBar.setProgress(0);
        }
        AudioService.getInstance().checkAudioServiceListener(audioServiceListener);
        mPlayPosition = position;
        maxTime = model.getDuration();

        AudioService.getInstance().playPath(model.getPath());
    }

    /**
     * Shared by all rows; every callback acts on whichever holder is currently bound at
     * mPlayPosition and does nothing when that row is off screen.
     */
    private AudioServiceListener audioServiceListener = new AudioServiceListener() {
        @Override
        public void onPlayStateChanged(int state) {
            // State 0 fills the sector to 100 and restores the play icon, state 2 leaves the row
            // unchanged, and state 1 switches the row to the pause icon.
            if (state == 0 || state == 2) {
                if (mRecyclerView != null && state == 0) {
                    RecyclerViewHolder currentHolder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
                    if (currentHolder != null) {
                        SectorProgressView progressBar = currentHolder.findViewById(R.id.index_list_progress);
                        progressBar.setProgress(100);

                        ImageButton btnPlay = currentHolder.findViewById(R.id.index_list_btn_play);
                        btnPlay.setImageResource(R.drawable.ic_index_list_play);
                    }
                }
            } else if (state == 1) {
                if (mRecyclerView != null) {
                    RecyclerViewHolder currentHolder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
                    if (currentHolder != null) {
                        ImageButton btnPlay = currentHolder.findViewById(R.id.index_list_btn_play);
                        btnPlay.setImageResource(R.drawable.ic_index_list_pause);
                    }
                }
            }
        }

        @Override
        public void onCurrentTimeChanged(int currentTime, int duration) {
            Logger.iTag(TAG, "currentTime=" + currentTime + ";duration=" + duration);
            RecyclerViewHolder currentHolder = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
            if (currentHolder != null) {
                SectorProgressView progressBar = currentHolder.findViewById(R.id.index_list_progress);
                // Float arithmetic keeps the fraction: currentTime 3000 with duration 12000 gives
                // 0.25 times 100, so progress 25, where int division would give 0.
                progressBar.setProgress(currentTime * 1.0f / (duration * 1.0f) * 100.0f);
            }
        }

        @Override
        public void onSeeked(int seek) {
        }
    };

    /**
     * Exposes the same listener instance that the adapter registers with the service.
     */
    public AudioServiceListener getAudioServiceListener() {
        return audioServiceListener;
    }
}
