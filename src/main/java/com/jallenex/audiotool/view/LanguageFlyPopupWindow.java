/*
 * Inflates the shared language-select layout and fills its list once, in the constructor, from the
 * database. Each tap goes to an optional callback that is set afterwards. The tap handler reads
 * the callback field when the tap happens, so setLanguageSelectCallback can be called any time
 * before the user taps.
 */
package com.jallenex.audiotool.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.LanguageFlyAdapter;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import org.litepal.LitePal;

/**
 * Bottom popup listing the speech languages (the VoiceLanguage table, the last chosen first as
 * AppDevice.setAudiolanguage sorts it). A tap reports the language through
 * LanguageSelectCallback and closes the popup.
 */
public class LanguageFlyPopupWindow extends PopupWindow {

    public interface LanguageSelectCallback {
        void onCallback(VoiceLanguage selectedLanguage);
    }

    private LanguageSelectCallback languageSelectCallback;

    public LanguageFlyPopupWindow(Context context, String language) {
        // The popup is full width and three fifths of the screen height (a 2400 px screen gives
        // 1440 px), and the last argument makes it focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_language_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels * 3 / 5, true);
        View root = getContentView();
        ((TextView) root.findViewById(R.id.popup_language_title)).setText(R.string.translator_language_select);
        RecyclerView recyclerView = root.findViewById(R.id.popup_language_recycler);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context));
        // A null current language becomes the empty string, so the adapter never receives null.
        LanguageFlyAdapter adapter = new LanguageFlyAdapter(recyclerView, language == null ? "" : language);
        adapter.setCheckClickListener(new RecyclerViewHolder.OnItemClickListener<VoiceLanguage>() {
            @Override
            public void onItemClick(View itemView, VoiceLanguage item, int position) {
                if (languageSelectCallback != null) {
                    languageSelectCallback.onCallback(item);
                }
                // Closes the popup even when no callback is set.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // The query runs synchronously on the calling thread and orders rows by sort descending,
        // then ties by id ascending.
        adapter.refresh(LitePal.order("sort desc,id").find(VoiceLanguage.class));
    }

    /**
     * Replaces any earlier callback; null turns reporting off, while taps still close the popup.
     */
    public void setLanguageSelectCallback(LanguageSelectCallback languageSelectCallback) {
        this.languageSelectCallback = languageSelectCallback;
    }
}
