/*
 * Bottom-anchored, dialog-style screen that shows the transcript of one stored Audio record, whose
 * database id arrives as the intent's data string. A transcript already saved to a text file is
 * read and shown at once. Otherwise, if CommonCore.checkTranslation allows it, the shared
 * ConverText instance transcribes the audio. Its success callback parses the JSON, joins the
 * sentence texts, writes them to a txt file beside the audio, stores that path on the record and
 * shows the text. The loading layout stays visible until text is shown or conversion fails. The
 * copy button puts the text on the clipboard, and the OK button closes the screen.
 */
package com.jallenex.audiotool.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenex.audiotool.Ali.ConverText;
import com.jallenex.audiotool.Ali.ConverTextListener;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.CommonCore;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class VoiceToTextDailogActivity extends AppCompatActivity {
    private final static String TAG = VoiceToTextDailogActivity.class.getSimpleName();
    @BindView(R.id.clip_et_result)
    EditText etResult;
    @BindView(R.id.voicetotext_dialog_layout_loading)
    LinearLayout layoutLoading;
    @BindView(R.id.voicetotext_dialog_edittext_main)
    RelativeLayout layoutRoot;
    @BindView(R.id.voicetotext_dialog_btn_copy)
    Button btnCopy;
    @BindView(R.id.voicetotext_dialog_btn_ok)
    Button btnOk;
    /**
     * Database id of the Audio record to show; it stays 0 when the screen is started without an
     * intent.
     */
    private int id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_to_text_dailog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
        ButterKnife.bind(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            // The data URI's string form must be the decimal record id, e.g. "12" selects Audio
            // record 12.
            id = Integer.valueOf(intent.getData().toString());
        }
        initPage();
    }
    private void closeLoading(){
        layoutLoading.setVisibility(View.GONE);
        layoutRoot.setVisibility(View.VISIBLE);
    }
    private void initPage() {
        Audio audio = LitePal.find(Audio.class, id);
        // With no matching record the screen closes after the toast and nothing else runs.
        if (audio==null){
            XToastUtils.error(getResources().getString(R.string.data_no_exist));
            finish();
        }else {
            showModelText(audio);
        }
    }

    private void setResult(String text){
        etResult.setText(text);
        // Equal start and end put the caret after the last character with nothing selected.
        etResult.setSelection(etResult.getText().length(),etResult.getText().length());
        closeInputMethod();
    }

    private void showModelText(Audio model) {
        // A stored txt path means a previous conversion succeeded, so the file is reused instead
        // of transcribing again.
        if (!TextUtils.isEmpty(model.getTxtPath())) {
            setResult(FileUtils.getFileContent(model.getTxtPath()));
            closeLoading();
        } else {
            if (CommonCore.checkTranslation(this,model)) {
                // The listener is set on the shared instance before doing() starts, so the
                // callbacks reach this screen.
                ConverText.getInstance().setConverTextListener(converTextListener);
                ConverText.getInstance().doing(model);
            } else {
                // When checkTranslation refuses, the string resource is formatted with the number
                // 60 and the screen closes without converting.
                XToastUtils.toast(String.format(getResources().getString(R.string.main_file_morelong), String.valueOf(60)));
                finish();
            }
        }
    }
    private ConverTextListener converTextListener = new ConverTextListener() {
        @Override
        public boolean onStart(Audio model) {
            return true;
        }

        @Override
        public void onSuccess(String text, Audio model) {
            showText(text, model);
        }

        @Override
        public void onFail(int status) {
            // Failure only swaps the loading view for the content, leaving the result field empty.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                }
            });
        }
    };

    private void showText(String text, Audio model) {
        // Posted to the UI thread because it updates views and the callback thread is not fixed by
        // this code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.iTag(TAG,"showText text="+text);
                Map seenSentenceTimes = new HashMap();
                // The text is parsed only if it contains "sentences" after its first character;
                // other text skips straight to closeLoading.
                if(!TextUtils.isEmpty(text) && text.indexOf("sentences")>0){
                    JSONObject all = JSON.parseObject(text);
                    if (all.containsKey("flash_result")) {
                        StringBuilder builder=new StringBuilder();
                        JSONObject flashResultObj = all.getJSONObject("flash_result");
                        JSONArray sentences = flashResultObj.getJSONArray("sentences");
                        // Example: sentences (0,1500), (0,1500), (1500,3000) give the first and
                        // third texts, because the second repeats begin time 0.
                        for (int i = 0;i < sentences.size(); i++) {
                            JSONObject sentence = sentences.getJSONObject(i);
                            int start_time = sentence.getInteger("begin_time");
                            int end_time = sentence.getInteger("end_time");
                            // skip sentences whose begin or end time was already seen
                            if (seenSentenceTimes.containsKey(start_time)||seenSentenceTimes.containsValue(end_time)) {
                                continue;
                            }
                            String sentenceText = sentence.getString("text");
                            builder.append(sentenceText);
                            seenSentenceTimes.put(start_time,end_time);
                        }
                        // Example: "/sdcard/rec/a.mp3" gives title "a", type "mp3", file name
                        // "txt_a.txt" and path "/sdcard/rec/txt_a.txt".
                        String showTitle= model.getFilePath().substring(model.getFilePath().lastIndexOf("/") + 1, model.getFilePath().lastIndexOf("."));
                        String showTitleType= model.getFilePath().substring(model.getFilePath().lastIndexOf(".") + 1);
                        String showFile="txt_"+showTitle+".txt";
                        String path= model.getFilePath().replace(showTitle+"."+showTitleType,showFile);
                        Logger.iTag(TAG, "path=" + path);
                        FileUtils.writeTxtToFile(builder.toString(), path);
                        model.setTxtPath(path);
                        // Saving the txt path makes showModelText take the cached-file branch the
                        // next time this record is opened.
                        model.save();
                        seenSentenceTimes.clear();

                        setResult(builder.toString());
                    }
                }
                // Runs on every path, so the loading view is hidden even when the text had no
                // flash_result.
                closeLoading();
            }
        });
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etResult.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * The same slide animation used on entry is applied when the screen leaves.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.page_push_bottom_in, R.anim.page_push_bottom_out);
    }

    @OnClick({R.id.voicetotext_dialog_btn_copy, R.id.voicetotext_dialog_btn_ok})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.voicetotext_dialog_btn_copy:
                // With empty text nothing is copied and no toast is shown.
                if (!TextUtils.isEmpty(etResult.getText())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", etResult.getText());
                    clipboard.setPrimaryClip(clip);
                    XToastUtils.success(getString(R.string.edit_copy_success));
                }
                break;
            case R.id.voicetotext_dialog_btn_ok:
                finish();
                break;
        }
    }
}
