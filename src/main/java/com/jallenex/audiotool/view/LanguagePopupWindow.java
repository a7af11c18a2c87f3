/*
 * Opens with an empty list and fills it later. The constructor asks a translator from
 * TranslatorMgr for its text languages, and the answer is posted to the main thread before the
 * adapter is refreshed. Taps go to an optional callback, read when the tap happens, and then close
 * the popup.
 */
package com.jallenex.audiotool.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.LanguageAdapter;
import com.jallenex.audiotool.dao.TxtLanguage;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import java.util.List;

/**
 * Bottom popup listing the translator's text languages, as the translator returns them
 * (getTextLanguages, names in the system language). A tap reports the language through
 * LanguageSelectCallback and closes the popup.
 */
public class LanguagePopupWindow extends PopupWindow {

    public interface LanguageSelectCallback {
        void onCallback(TxtLanguage language);
    }

    /**
     * Bound to the main looper so that the translator's answer, which may arrive on another
     * thread, reaches the adapter on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so that the asynchronous callback refreshes the same adapter the list shows.
     */
    private final LanguageAdapter adapter;
    private LanguageSelectCallback languageSelectCallback;

    public LanguagePopupWindow(Context context, String language) {
        // The popup is full width and three fifths of the screen height (a 2000 px screen gives
        // 1200 px), and it is focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_language_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels * 3 / 5, true);
        View root = getContentView();
        ((TextView) root.findViewById(R.id.popup_language_title)).setText(R.string.translator_language_select);
        RecyclerView recyclerView = root.findViewById(R.id.popup_language_recycler);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context));
        // Null becomes the empty string, so the adapter never receives null.
        adapter = new LanguageAdapter(recyclerView, language == null ? "" : language);
        adapter.setCheckClickListener(new RecyclerViewHolder.OnItemClickListener<TxtLanguage>() {
            @Override
            public void onItemClick(View itemView, TxtLanguage item, int position) {
                if (languageSelectCallback != null) {
                    languageSelectCallback.onCallback(item);
                }
                // Dismisses whether or not a callback is set.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);

        Translator translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, context);
        translator.getTextLanguages(Utils.getSystemLanguage(), new TranslatorCallBack() {
            @Override
            public void text2TextLanguagesCallback(int code, List<TxtLanguage> txtLanguages) {
                // Only code 1 refreshes the list; any other code leaves it empty, so the popup
                // then shows no rows.
                if (code == 1) {
                    mainHandler.post(() -> adapter.refresh(txtLanguages));
                }
            }
        });
    }

    /**
     * Replaces any earlier callback, and it can be set after construction because the tap handler
     * reads the field each time.
     */
    public void setLanguageSelectCallback(LanguageSelectCallback languageSelectCallback) {
        this.languageSelectCallback = languageSelectCallback;
    }
}
