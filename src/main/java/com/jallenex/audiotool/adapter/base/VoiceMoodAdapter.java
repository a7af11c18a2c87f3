/*
 * Shows mood codes as text chips and highlights the chosen one. Each chip's label is looked up in
 * Constants.SpeakerMoods. There are two highlight markers: selectedIndex, which is set while
 * binding the row whose code equals the mood given at construction, and the inherited
 * mSelectPosition, which is set by clicks. bindData highlights a row if either marker matches it.
 * onClickItem restyles the visible rows of both markers, drops the initial mood, and then either
 * clears the selection or highlights the clicked chip. Every click passes its code to the
 * callback, including a click that deselects.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class VoiceMoodAdapter extends BaseRecyclerAdapter<String> {
    private static final String TAG = VoiceMoodAdapter.class.getSimpleName();
    /**
     * Stays -1 until a row matching moodCode is bound; it is reset to -1 on the first click.
     */
    private int selectedIndex = -1;
    private RecyclerView mRecyclerView;
    private Context context;
    private String moodCode;
    private VoiceMoodAdapter.VoiceMoodCallback mVoiceMoodCallback;

    public VoiceMoodAdapter(RecyclerView recyclerView, Context context, String mood) {
        this.mRecyclerView = recyclerView;
        this.moodCode = mood;
        this.context = context;
    }

    public void setVoiceMoodCallback(VoiceMoodCallback listener) {
        this.mVoiceMoodCallback = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_voicepeoples_item_mood;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, String model) {
        if (null == model) {
            return;
        }
        holder.text(R.id.mood_text_item, Constants.SpeakerMoods != null ? Constants.SpeakerMoods.get(model) : "");
        TextView tvItem = holder.findViewById(R.id.mood_text_item);
        // The mood passed to the constructor must not be null, because equals is called on it
        // here.
        if (moodCode.equals(model)) {
            selectedIndex = position;
        }
        // For example, with moodCode "x" at position 2, that row is highlighted even while
        // mSelectPosition is still NO_POSITION.
        boolean isSelect = position == mSelectPosition || position == selectedIndex;
        if (!isSelect) {
            // Both branches use white text, so only the background shows whether a chip is
            // selected.
            tvItem.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item));
            tvItem.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            tvItem.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item_selected));
            tvItem.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        holder.click(R.id.mood_text_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights are updated before the callback runs, so a listener that reads the
                // adapter sees the new state.
                onClickItem(v, tvItem, position);
                if (mVoiceMoodCallback != null) {
                    mVoiceMoodCallback.onCallback(model);
                }
            }
        });
    }

    private void onClickItem(View view, TextView clickedText, int position) {
        // Gives null for NO_POSITION or for a row that is off screen; such rows are restyled when
        // they are bound again.
        RecyclerViewHolder oldVh = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mSelectPosition);
        if (oldVh != null) {
            TextView oldItem = oldVh.findViewById(R.id.mood_text_item);
            oldItem.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item));
            oldItem.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        if (selectedIndex >= 0) {
            RecyclerViewHolder oldVhInit = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(selectedIndex);
            if (oldVhInit != null) {
                TextView oldItemInit = oldVhInit.findViewById(R.id.mood_text_item);
                oldItemInit.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item));
                oldItemInit.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            selectedIndex = -1;
        }
        // After a click the initial mood no longer marks its row when that row is bound again.
        moodCode = "";
        // For example, clicking chip 1 twice: the first click highlights it and stores 1, and the
        // second click resets its style through oldVh above and stores NO_POSITION.
        if (position == mSelectPosition) {
            mSelectPosition = RecyclerView.NO_POSITION;
        } else {
            view.setSelected(true);
            clickedText.setBackground(context.getResources().getDrawable(R.drawable.bg_mood_text_item_selected));
            clickedText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            mSelectPosition = position;
        }
    }

    public interface VoiceMoodCallback {
        void onCallback(String code);
    }
}
