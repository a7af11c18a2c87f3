/*
 * Turns one picture into text and its translation. initViews reads the saved target language and
 * the picture path, loads the picture and starts readPicture. Text that is not empty fills
 * tvResult and goes to translate, whose answer fills tvTranslation. Picking a language in the
 * popup saves it and translates the text already shown again.
 */
package com.jallenex.audiotool.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.dao.TxtLanguage;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.LanguagePopupWindow;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;

/**
 * 图片转文字: shows the picture given as "url" (a file path), reads its text through the
 * translator's picture2Text and translates that text into the chosen language with text2Text.
 * The language is kept with AppDevice.setPicTanslanguage; changing it translates again.
 */
@Page
public class ScanTextFragment extends BaseFragment {

    private ImageView imgPicture;
    private TextView tvStatus;
    private TextView tvResult;
    private TextView tvTranslation;
    private Button btnLanguage;

    private Translator translator;
    private String url;
    private String targetLanguage;
    private String targetLanguageName;

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        // The title bar gets no click listener; the listener passed in is ignored.
        return super.initTitle(getString(R.string.scan_text_title), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_text;
    }

    @Override
    protected void initViews() {
        View root = getRootView();
        imgPicture = root.findViewById(R.id.scan_text_img);
        tvStatus = root.findViewById(R.id.scan_text_status);
        tvResult = root.findViewById(R.id.scan_text_result);
        tvTranslation = root.findViewById(R.id.scan_text_translation);
        btnLanguage = root.findViewById(R.id.scan_text_btn_language);

        // AppDevice gives the code in [0] and its saved name in [1]; an empty name falls back to
        // Utils.getLanguageName.
        String[] language = AppDevice.getPicTanslanguage();
        targetLanguage = language[0];
        targetLanguageName = StringUtils.isEmpty(language[1]) ? Utils.getLanguageName(language[0]) : language[1];
        btnLanguage.setText(targetLanguageName);

        // The path comes from the "url" argument, and the picture is loaded only when that
        // argument is present.
        url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            Glide.with(this).load(new File(url)).into(imgPicture);
        }
        // The translator must exist before readPicture, which uses it at once.
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, getContext());
        readPicture();
    }

    @Override
    protected void initListeners() {
        getRootView().findViewById(R.id.scan_text_btn_copy).setOnClickListener(v -> copy(tvResult.getText()));
        getRootView().findViewById(R.id.scan_text_btn_copy_trans).setOnClickListener(v -> copy(tvTranslation.getText()));
        btnLanguage.setOnClickListener(v -> {
            LanguagePopupWindow pop = new LanguagePopupWindow(getContext(), targetLanguage);
            pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            pop.setLanguageSelectCallback(new LanguagePopupWindow.LanguageSelectCallback() {
                @Override
                public void onCallback(TxtLanguage language) {
                    targetLanguage = language.getLanguage();
                    targetLanguageName = language.getName();
                    btnLanguage.setText(targetLanguageName);
                    AppDevice.setPicTanslanguage(targetLanguage, targetLanguageName);
                    // Translates whatever tvResult holds. When reading found no text it is empty,
                    // and translate returns without a request.
                    translate(tvResult.getText().toString());
                }
            });
        });
    }

    /** Reads the picture's text; an empty answer says that the picture has no text. */
    private void readPicture() {
        tvStatus.setText(R.string.scan_text_reading);
        showLoaing(getString(R.string.scan_text_reading));
        // The source language is passed empty and the target is the chosen one; the answer arrives
        // in pic2TextCallback or translatorFial.
        translator.picture2Text(url, "", targetLanguage, new TranslatorCallBack() {
            @Override
            public void pic2TextCallback(String text) {
                onUi(() -> {
                    hideLoaing();
                    // Whitespace-only text counts as empty, and the status line stays visible with
                    // the empty message.
                    if (StringUtils.isEmpty(text) || text.trim().isEmpty()) {
                        tvStatus.setText(R.string.scan_text_empty);
                        XToastUtils.info(getString(R.string.scan_text_empty));
                        return;
                    }
                    // The status line is hidden only once text is found; the trimmed text is both
                    // shown and translated.
                    tvStatus.setVisibility(View.GONE);
                    tvResult.setText(text.trim());
                    translate(text.trim());
                });
            }

            @Override
            public void translatorFial(String error) {
                onUi(() -> {
                    hideLoaing();
                    tvStatus.setText(R.string.scan_text_fail);
                    XToastUtils.error(getString(R.string.scan_text_fail));
                });
            }
        });
    }

    private void translate(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // An empty source language is passed with the chosen target.
        translator.text2Text("", targetLanguage, text, new TranslatorCallBack() {
            @Override
            public void text2TextCallback(String translateText) {
                // Each answer replaces the previous one, so a later language change overwrites the
                // earlier translation.
                onUi(() -> tvTranslation.setText(translateText));
            }

            @Override
            public void translatorFial(String error) {
                onUi(() -> XToastUtils.error(error));
            }
        });
    }

    private void copy(CharSequence text) {
        // Null or blank text is not copied; an info toast is shown instead.
        if (text == null || text.toString().trim().isEmpty()) {
            XToastUtils.info(getString(R.string.edit_copy_no_content));
            return;
        }
        ClipboardManager cmb = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
        XToastUtils.success(getString(R.string.edit_copy_success));
    }

    /** Translator answers come from its worker threads; views are touched on the main thread only while the page is shown. */
    private void onUi(Runnable r) {
        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached, and the task is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again on the main thread, because the page may close between posting and
            // running.
            if (isAdded() && getView() != null) {
                r.run();
            }
        });
    }
}
