/*
 * Lists voice speakers with their name, scene, language and a head icon chosen by sex. A speaker
 * whose voiceExpand is not blank gets an expandable section holding a nested VoiceMoodAdapter,
 * which is fed the comma-separated mood codes. nameCode marks the chosen speaker and moodCode the
 * chosen mood, and both outlive individual binds. Clicking a row stores its nameCode and reports
 * the speaker with an empty mood. Clicking a mood stores moodCode and reports the speaker together
 * with that mood. onClickItem collapses rows that were expanded before and toggles the inherited
 * mSelectPosition, using the same two-marker pattern as VoiceMoodAdapter.
 */
package com.jallenex.audiotool.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.dao.VoiceSpeaker;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.widget.layout.ExpandableLayout;
import com.xuexiang.xutil.common.StringUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VoicePeoplesAdapter extends BaseRecyclerAdapter<VoiceSpeaker> {
    private static final String TAG = VoicePeoplesAdapter.class.getSimpleName();
    /**
     * Set while binding the row whose nameCode matches, so the initially chosen speaker starts
     * expanded; reset to -1 on the first row click that has moods.
     */
    private int selectedIndex = -1;
    private RecyclerView mRecyclerView;
    private Context context;
    private String nameCode;
    private String moodCode;
    private VoicePeoplesAdapter.VoiceSpeakerCallback mVoiceSpeakerCallback;

    public VoicePeoplesAdapter(RecyclerView recyclerView, Context context, String nameCode, String mood) {
        this.mRecyclerView = recyclerView;
        this.nameCode = nameCode;
        this.moodCode = mood;
        this.context = context;
    }

    public void setVoiceSpeakerCallback(VoiceSpeakerCallback listener) {
        this.mVoiceSpeakerCallback = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_voicepeoples_temp;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, VoiceSpeaker model) {
        if (null == model) {
            return;
        }
        holder.text(R.id.voicepeople_tv_list_name, model.getName());
        holder.text(R.id.voicepeople_tv_list_type, model.getVoiceScene());
        holder.text(R.id.voicepeople_tv_list_language, model.getLanguage());
        ExpandableLayout expandableLayout = holder.findViewById(R.id.voicepeoples_expandable_layout);
        // getNameCode and getVoiceExpand must be non-null for every item, because equals and trim
        // are called on them.
        if (model.getNameCode().equals(nameCode)) {
            selectedIndex = position;
        }
        boolean isSelect = position == mSelectPosition || position == selectedIndex;
        // A row expands only when it is selected and has a non-blank mood list.
        boolean expanded = isSelect && !StringUtils.isEmpty(model.getVoiceExpand().trim());
        if (!StringUtils.isEmpty(model.getVoiceExpand().trim())) {
            expandableLayout.setExpanded(expanded, true);
            SwipeRecyclerView voicepeoplesItemRecyclerview = holder.findViewById(R.id.voicepeoples_item_recyclerview);
            voicepeoplesItemRecyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // A new nested adapter is made on each bind with the current moodCode, so a mood
            // picked earlier stays highlighted after the row is bound again.
            VoiceMoodAdapter moodAdapter = new VoiceMoodAdapter(voicepeoplesItemRecyclerview, context, moodCode);
            moodAdapter.setVoiceMoodCallback(new VoiceMoodAdapter.VoiceMoodCallback() {
                @Override
                public void onCallback(String code) {
                    if (mVoiceSpeakerCallback != null) {
                        // moodCode is only stored when a callback is set.
                        moodCode = code;
                        mVoiceSpeakerCallback.onCallback(model, code);
                    }
                }
            });
            voicepeoplesItemRecyclerview.setAdapter(moodAdapter);
            // The regex matches a literal comma; for example, "a, ,b" splits into "a", " " and
            // "b", and after trimming and dropping blanks it becomes [a, b].
            String[] collection = model.getVoiceExpand().split("\\,");
            List<String> items = new ArrayList<>();
            if (null != collection && collection.length > 0) {
                for (String item : collection) {
                    String temp = item.trim();
                    if (!StringUtils.isEmpty(temp)) {
                        items.add(temp);
                    }
                }
            }
            // A list made only of commas and spaces, such as ", ,", gives no items, so the nested
            // list is hidden.
            if (items.size() > 0) {
                moodAdapter.refresh(items);
                voicepeoplesItemRecyclerview.setVisibility(View.VISIBLE);
            } else {
                voicepeoplesItemRecyclerview.setVisibility(View.GONE);
            }
        } else {
            // Rows without moods are collapsed without animation.
            expandableLayout.setExpanded(false, false);
        }
        expandableLayout.setInterpolator(new OvershootInterpolator());
        expandableLayout.setOnExpansionChangedListener((fraction, state) -> {
            // Scrolls the outer list to this row as it starts expanding, so the opened section
            // comes into view.
            if (mRecyclerView != null && state == ExpandableLayout.State.EXPANDING) {
                mRecyclerView.smoothScrollToPosition(position);
            }
        });
        // Sex 1 gets the man icon; any other value gets the woman icon.
        if (model.getSex() == 1) {
            holder.image(R.id.voicepeople_iv_list_head, R.drawable.ic_textvoice_headphoto_man);
        } else {
            holder.image(R.id.voicepeople_iv_list_head, R.drawable.ic_textvoice_headphoto_woman);
        }
        // The checkbox follows nameCode, not mSelectPosition, so it marks the chosen speaker
        // whenever the row is bound.
        holder.checked(R.id.voicepeople_list_fileselect_fun, model.getNameCode().equals(nameCode));
        holder.click(R.id.voicepeole_layout_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without moods skip onClickItem, so their checkboxes only change when the
                // rows are bound again.
                nameCode = model.getNameCode();
                if (mVoiceSpeakerCallback != null) {
                    mVoiceSpeakerCallback.onCallback(model, "");
                }
                if (!StringUtils.isEmpty(model.getVoiceExpand().trim())) {
                    onClickItem(v, expandableLayout, position);
                }
            }
        });
    }

    private void onClickItem(View view, ExpandableLayout expandableLayout, int position) {
        // A null result, for NO_POSITION or a row that is off screen, skips the collapse; that row
        // is collapsed when it is bound again, because it is no longer selected.
        RecyclerViewHolder oldVh = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mSelectPosition);
        if (oldVh != null) {
            oldVh.select(R.id.voicepeoples_list_layout_item, false);
            ((ExpandableLayout) oldVh.findViewById(R.id.voicepeoples_expandable_layout)).collapse();
            oldVh.checked(R.id.voicepeople_list_fileselect_fun, false);
        }
        if (selectedIndex >= 0) {
            RecyclerViewHolder oldVhInit = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(selectedIndex);
            if (oldVhInit != null) {
                oldVhInit.select(R.id.voicepeoples_list_layout_item, false);
                ((ExpandableLayout) oldVhInit.findViewById(R.id.voicepeoples_expandable_layout)).collapse();
                oldVhInit.checked(R.id.voicepeople_list_fileselect_fun, false);
            }
            selectedIndex = -1;
        }
        // The clicked row is marked selected and checked even when this click deselects it.
        RecyclerViewHolder vh = (RecyclerViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (vh != null) {
            vh.select(R.id.voicepeoples_list_layout_item, true);
            vh.checked(R.id.voicepeople_list_fileselect_fun, true);
        }
        // For example, clicking row 3 twice: the first click expands it and stores 3; the second
        // click collapses it through oldVh above and stores NO_POSITION, while nameCode still
        // keeps it checked.
        if (position == mSelectPosition) {
            mSelectPosition = RecyclerView.NO_POSITION;
        } else {
            view.setSelected(true);
            expandableLayout.expand();
            mSelectPosition = position;
        }
    }

    public interface VoiceSpeakerCallback {
        void onCallback(VoiceSpeaker speaker, String mood);
    }
}
