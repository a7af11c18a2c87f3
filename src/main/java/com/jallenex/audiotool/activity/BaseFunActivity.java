/*
 * Runs a text translation screen: the user types into the source field, and each accepted edit
 * sends the text to a translator created with the Microsoft provider. The result is shown in the
 * output field and the copy buttons are revealed. Four fields hold the source and target language
 * codes and display names. They are read from AppDevice when the activity is constructed, changed
 * by the language popups and the swap button, and written back to AppDevice after each change. The
 * single click method handles the buttons by switching on the view id.
 */
package com.jallenex.audiotool.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.dao.TxtLanguage;
import com.jallenex.audiotool.fragment.PowerFragment;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.LanguagePopupWindow;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

public class BaseFunActivity extends BaseActivity {

    @BindView(R.id.text_translation_to)
    EditText tv_to;
    @BindView(R.id.text_translation_from)
    EditText tv_from;
    @BindView(R.id.btn_translation_to)
    TextView bt_to;
    @BindView(R.id.btn_translation_from)
    TextView bt_from;
    @BindView(R.id.btn_copy_translation_from)
    ImageButton bt_copy_from;
    @BindView(R.id.btn_copy_translation_to)
    ImageButton bt_copy_to;
    @BindView(R.id.float_loading)
    ImageView loading;
    /**
     * Each AppDevice array holds a language code at index 0 and a display name at index 1; these
     * fields are set at construction, before onCreate runs.
     */
    private String[] arrLanguageFrom = AppDevice.getTanslanguageFrom();
    private String currLanguage = arrLanguageFrom[0];
    private String currLanguageName = arrLanguageFrom[1];
    private String[] arrLanguageTo = AppDevice.getTanslanguageTo();
    private String targetLanguage = arrLanguageTo[0];
    private String targetLanguageName = arrLanguageTo[1];
    /**
     * Holds the language popup currently shown; a selection callback resets it to null.
     */
    private LanguagePopupWindow mPop;
    private Translator translator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_fun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translator must exist before the text watcher below can fire.
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, this);
        // A stored display name may be empty; in that case it is derived from the language code.
        if (StringUtils.isEmpty(currLanguageName)) {
            currLanguageName = Utils.getLanguageName(currLanguage);
        }
        bt_from.setText(currLanguageName);
        tv_from.setHint(currLanguageName);

        if (StringUtils.isEmpty(targetLanguageName)) {
            targetLanguageName = Utils.getLanguageName(targetLanguage);
        }
        bt_to.setText(targetLanguageName);
        tv_to.setHint(targetLanguageName);
        //复制按钮
        bt_copy_to.setVisibility(View.GONE);
        // The copy buttons stay hidden until the first translation result arrives.
        bt_copy_from.setVisibility(View.GONE);


        tv_from.addTextChangedListener(new TextWatcher() {
            // Holds the time in milliseconds of the last request this watcher sent; it starts at
            // 0, so the first non-blank edit always passes the throttle.
            long lastRequestTime = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input clears the output and hides both copy buttons.
                if (StringUtils.isEmpty(editable.toString())) {
                    //复制按钮
                    bt_copy_to.setVisibility(View.GONE);
                    bt_copy_from.setVisibility(View.GONE);
                    tv_to.setText("");
                    return;
                }
                //不可输入为空
                if (tv_from.getText().toString().trim().isEmpty()) {
                    // Whitespace-only input clears the output but leaves the copy buttons as they
                    // were.
                    tv_to.setText("");
                    return;
                }
                // Throttle: an edit within 600 ms of the last sent request is dropped, not
                // deferred. For example, with a request sent at t=1000, an edit at t=1500 is
                // ignored and one at t=1601 is sent.
                if (System.currentTimeMillis() - lastRequestTime <= 600) {
                    return;
                }
                // The window is measured from when the request is sent, not from when its response
                // arrives.
                lastRequestTime = System.currentTimeMillis();
                //开启加载动画
                Animation animation = AnimationUtils.loadAnimation(BaseFunActivity.this, R.anim.translate_loading);
                //设置匀速旋转
                animation.setInterpolator(new LinearInterpolator());
                //进入加载
                loading.setVisibility(View.VISIBLE);
                // The spinner keeps running until the callback hides it.
                loading.startAnimation(animation);

                // The result is applied through runOnUiThread because these views may only be
                // touched on the main thread.
                TranslatorCallBack callBack = new TranslatorCallBack() {
                    @Override
                    public void text2TextCallback(String result) {
                        Logger.iTag("FloatViewIdle", "result======" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each result overwrites the output, reveals both copy buttons and
                                // stops the spinner.
                                tv_to.setText(result);
                                bt_copy_to.setVisibility(View.VISIBLE);
                                bt_copy_from.setVisibility(View.VISIBLE);
                                //翻译完成
                                loading.setVisibility(View.GONE);
                                loading.clearAnimation();
                            }
                        });
                    }
                };
                if (!StringUtils.isEmpty(editable.toString())) {
                    // Sends the target language code and the full current text.
                    translator.text2Text("", targetLanguage, editable.toString(), callBack);
                }
            }
        });

    }

    @OnClick({R.id.btn_translation_to, R.id.btn_translation_from, R.id.btn_copy_translation_from, R.id.btn_copy_translation_to, R.id.btn_translation_reversal, R.id.basefun_btn_set})
    @SingleClick
    public void click(View view) {
        switch (view.getId()) {
            case R.id.basefun_btn_set:
                openNewPage(PowerFragment.class);
                break;
            case R.id.btn_copy_translation_from: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the source text with no emptiness check, unlike the output copy below.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_from.getText()));
                XToastUtils.success(getString(R.string.edit_copy_success));
                break;
            }
            case R.id.btn_copy_translation_to: {
                String resultCopy = tv_to.getText().toString();
                // Whitespace-only output shows the no-content message and returns before the
                // clipboard is touched.
                if (resultCopy.trim().isEmpty()) {
                    XToastUtils.success(getString(R.string.edit_copy_no_content));
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", resultCopy));
                XToastUtils.success(getString(R.string.edit_copy_success));
                break;

            }
            case R.id.btn_translation_reversal: {
                //翻译倒置
                String tmp = currLanguage;
                // Swap trace: from en/English to zh/Chinese becomes from zh/Chinese to en/English.
                // The button labels and hints follow, and both pairs are persisted.
                bt_from.setText(this.targetLanguageName);
                tv_from.setHint(this.targetLanguageName);
                currLanguage = targetLanguage;
                targetLanguage = tmp;
                tmp = currLanguageName;
                bt_to.setText(tmp);
                tv_to.setHint(tmp);
                currLanguageName = targetLanguageName;
                targetLanguageName = tmp;
                AppDevice.setTanslanguageFrom(currLanguage, currLanguageName);
                AppDevice.setTanslanguageTo(targetLanguage, targetLanguageName);
                String value = tv_to.getText().toString();
                // The output is cleared first, so no stale result shows once the old output moves
                // into the input. Setting the input then fires the watcher, which translates that
                // text into the new target if it falls outside the 600 ms window.
                tv_to.setText("");
                tv_from.setText(value);
                break;
            }
            case R.id.btn_translation_from:
                // The popup opens with the current source code. Choosing a language updates and
                // persists the source pair but does not re-translate the existing text.
                mPop = new LanguagePopupWindow(this, currLanguage);
                mPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mPop.setLanguageSelectCallback(new LanguagePopupWindow.LanguageSelectCallback() {
                    @Override
                    public void onCallback(TxtLanguage language) {
                        bt_from.setText(language.getName());
                        bt_from.setText(language.getName());
                        tv_from.setHint(language.getName());
                        currLanguage = language.getLanguage();
                        currLanguageName = language.getName();
                        AppDevice.setTanslanguageFrom(currLanguage, currLanguageName);
                        mPop = null;
                    }
                });
                break;
            case R.id.btn_translation_to:
                // Same as the source popup, but for the target pair; the current output remains
                // until the next accepted edit.
                mPop = new LanguagePopupWindow(this, targetLanguage);
                mPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                mPop.setLanguageSelectCallback(new LanguagePopupWindow.LanguageSelectCallback() {
                    @Override
                    public void onCallback(TxtLanguage language) {
                        bt_to.setText(language.getName());
                        tv_to.setHint(language.getName());
                        targetLanguage = language.getLanguage();
                        targetLanguageName = language.getName();
                        AppDevice.setTanslanguageTo(targetLanguage, targetLanguageName);
                        mPop = null;
                    }
                });
                break;
            default:
                break;
        }
    }
}
