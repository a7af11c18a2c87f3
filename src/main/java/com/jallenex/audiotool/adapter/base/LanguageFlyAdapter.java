/*
 * Lists voice languages by name and shows a flag on the row whose code matches the language given
 * at construction; a tap on a row passes the view, model and position on to the check listener.
 */
package com.jallenex.audiotool.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

public class LanguageFlyAdapter extends BaseRecyclerAdapter<VoiceLanguage> {
    private static final String TAG = LanguageFlyAdapter.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private RecyclerViewHolder.OnItemClickListener mCheckClickListener;
    private String language;

    public void setCheckClickListener(RecyclerViewHolder.OnItemClickListener checkClickListener) {
        this.mCheckClickListener = checkClickListener;
    }

    /**
     * language must be non-null, since each bind trims it.
     */
    public LanguageFlyAdapter(RecyclerView recyclerView, String language) {
        this.mRecyclerView = recyclerView;
        this.language = language;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, final int position, final VoiceLanguage model) {
        if (model != null) {
            holder.text(R.id.txt_language_select, model.getName());
            // The comparison trims both sides, so a stored code with surrounding spaces still
            // matches, e.g. "en " against "en".
            holder.visible(R.id.img_language_select_flag, model.getLanguage().trim().equals(language.trim()) ? View.VISIBLE : View.GONE);
            holder.click(R.id.layout_language_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setCheckClickListener has to
                    // be called before the first tap.
                    mCheckClickListener.onItemClick(v, model, position);
                }
            });
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_languageselect_item;
    }

}
