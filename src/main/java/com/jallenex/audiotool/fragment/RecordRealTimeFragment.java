/*
 * Records from the microphone through a Microsoft translator and shows the running recognized text
 * and its translation. Clicks go through onViewClicked: record leads to checkAndStart, which loads
 * the server balance and then calls doRecord. The translator answers through callBack on its own
 * threads, and callBack posts view work to the main thread. While recording, a Timer adds the cost
 * each second to can_reduce_second and to the stored pending count, then posts to mHandler, which
 * updates the clock and pauses at the reserve; reportVipmm sends the pending seconds. isRecording
 * and hasRecord gate language change, reload, save and back.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.jallenex.audiotool.inter.FragmentBackListener;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.Permission;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.AudioView;
import com.jallenex.audiotool.view.LanguageFlyPopupWindow;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * 实时语音转文字: speech from the microphone becomes live text (and its translation when the
 * target language differs); ok merges the recorded segments into a WAV Audio row with the text
 * files, reload discards them. Minutes are charged per recorded second (twice when translating).
 */
@Page
public class RecordRealTimeFragment extends BaseFragment {
    private static final String TAG = RecordRealTimeFragment.class.getSimpleName();
    /**
     * Only microphone access is requested before recording starts.
     */
    private static final String[] permissions = {Manifest.permission.RECORD_AUDIO};

    @BindView(R.id.realtime_audioView)
    AudioView audioView;
    @BindView(R.id.realtime_tv_currenttime)
    TextView tvCurrentTime;
    @BindView(R.id.realtime_iv_reload)
    ImageView ivReload;
    @BindView(R.id.realtime_btn_record)
    ImageButton btnRecord;
    @BindView(R.id.realtime_iv_ok)
    ImageView ivOk;
    @BindView(R.id.realtime_et_result)
    EditText tvResult;
    @BindView(R.id.realtime_et_result_trans)
    EditText tvResultTrans;
    @BindView(R.id.record_btn_language)
    Button btnLanguage;
    @BindView(R.id.record_btn_language_translation)
    Button btnLanguageTrans;
    @BindView(R.id.view_line)
    View vLine;
    @BindView(R.id.btn_copy_translation_to)
    ImageButton bt_copy_to;
    @BindView(R.id.btn_copy_translation_from)
    ImageButton bt_copy_from;
    @BindView(R.id.frame_filetxt_result)
    FrameLayout frameResult;
    @BindView(R.id.frame_filetxt_result_trans)
    FrameLayout frameResultTrans;

    /**
     * Spoken and target language codes. Equal codes mean recognition only: the translation pane is
     * hidden and the cost multiple is 1.
     */
    private String selectedlanguage = "";
    private String selectedtanslanguage = "";
    private Translator translator;
    /**
     * volatile because translator callbacks write it while the Timer thread and the main thread
     * read it.
     */
    private volatile boolean isRecording = false;
    /** Segments recorded since the last save or reload. */
    private volatile boolean hasRecord = false;
    /**
     * Set when the user chose to save from the back prompt; translatorStopped then closes the page
     * after a successful save.
     */
    private boolean isGoBack = false;
    /**
     * Finished sentences, one per line. convertResult's monitor guards both builders, because
     * callback threads append while the main thread reads and clears them.
     */
    private final StringBuilder convertResult = new StringBuilder();
    private final StringBuilder transResult = new StringBuilder();

    /**
     * Milliseconds recorded this session. The timer adds 1000 each tick and reset() clears it; the
     * clock shows mTimeCounter / 1000 seconds.
     */
    private int mTimeCounter = 0;
    private final Object lock_can_reduce_second = new Object();
    /**
     * Balance in seconds last read from the server. Subtracting can_reduce_second from it gives
     * what is still left.
     */
    private int userVipmm = 0;
    /**
     * Seconds charged locally but not yet accepted by updateVipmm. The timer raises it and
     * reportVipmm lowers it on success, both under lock_can_reduce_second.
     */
    private int can_reduce_second = 0;
    private int multiple = 1;//同时识别和翻译时 *2
    private Timer timer_speed;

    /**
     * Bound to the main looper, so message 1 from the timer thread can update views. The isAdded
     * check drops ticks that arrive after the fragment is detached.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1 && isAdded()) {
                if (tvCurrentTime != null) {
                    tvCurrentTime.setText(Utils.formatSecond(mTimeCounter / 1000));
                }
                // Paused once the balance left reaches the reserve.
                if (isRecording && (userVipmm - can_reduce_second) <= Constants.userOverTimes) {
                    XToastUtils.toast(String.format(getResources().getString(R.string.realtime_no_time),
                            String.valueOf(Constants.userOverTimes), String.valueOf(userVipmm - can_reduce_second)));
                    // While recording, doRecord(1) pauses: it clears isRecording, stops the timer
                    // and reports the pending seconds. Example: userVipmm 300 and
                    // can_reduce_second 240 leave 60, which pauses when the reserve is 60.
                    doRecord(1);
                }
            }
        }
    };

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener left) {
        // The title-bar back arrow goes through funBack, so unsaved recordings get the same prompt
        // as the hardware key.
        return super.initTitle(getResources().getString(R.string.realtime_head_title), v -> funBack());
    }

    @Override
    protected void initViews() {
        // Without privacy consent the page closes and nothing below runs, so no translator is
        // created.
        if (SettingUtils.isAgreePrivacy() != 1) {
            popToBack();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setFragmentBackListener(new FragmentBackListener() {
                @Override
                public boolean onBack(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        funBack();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (Utils.isNetworkConnected(getContext())) {
            //同步本地的VIPMM
            synchronizeVipmm(null);
        }
        // The result fields are EditTexts that never raise the keyboard; they only scroll, so the
        // user can read and select the text.
        tvResult.setShowSoftInputOnFocus(false);
        tvResultTrans.setShowSoftInputOnFocus(false);
        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvResultTrans.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The spoken language defaults to the device's; no translation until a target is chosen.
        setLanguage(Utils.getDefaultLanguageCode(), false);
        // Passing selectedlanguage as the target makes the two codes equal, which is the condition
        // setLanguage uses to hide the translation pane.
        setLanguage(selectedlanguage, true);
        // Created after the languages are set; every later doRecord and onDestroy goes through
        // this instance.
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, getContext());
    }

    /**
     * Takes the display name from the VoiceLanguage table and falls back to Utils.getLanguageName
     * when no row matches. It then sets the chosen side's code, button text and hint.
     */
    private void setLanguage(String language, boolean isTrans) {
        VoiceLanguage model = LitePal.where("language=?", language).findFirst(VoiceLanguage.class);
        String name = model != null ? model.getName() : Utils.getLanguageName(language);
        if (isTrans) {
            selectedtanslanguage = language;
            btnLanguageTrans.setText(name);
            tvResultTrans.setHint(name);
        } else {
            selectedlanguage = language;
            btnLanguage.setText(name);
            tvResult.setHint(name);
        }
        // Recomputed after either side changes: equal codes hide both the divider and the
        // translation frame.
        int visibility = selectedlanguage.equals(selectedtanslanguage) ? View.GONE : View.VISIBLE;
        vLine.setVisibility(visibility);
        frameResultTrans.setVisibility(visibility);
    }

    private void openSelectLanguage(View anchor, boolean isTrans) {
        // The popup opens on the code of the side being changed, so that language is the one
        // preselected.
        LanguageFlyPopupWindow mPopWindow = new LanguageFlyPopupWindow(getContext(), isTrans ? selectedtanslanguage : selectedlanguage);
        mPopWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopWindow.setLanguageSelectCallback(new LanguageFlyPopupWindow.LanguageSelectCallback() {
            @Override
            public void onCallback(VoiceLanguage selectedLanguage) {
                setLanguage(selectedLanguage.getLanguage(), isTrans);
                //保存语言，用于缺省
                AppDevice.setAudiolanguage(selectedLanguage.getLanguage());
            }
        });
    }

    @OnClick({R.id.realtime_iv_reload, R.id.realtime_btn_record, R.id.realtime_iv_ok, R.id.record_btn_language,
            R.id.record_btn_language_translation, R.id.btn_copy_translation_to, R.id.btn_copy_translation_from})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_copy_translation_from://提取原文
                copy(tvResult.getText().toString());
                break;
            case R.id.btn_copy_translation_to://提取译文
                copy(tvResultTrans.getText().toString());
                break;
            case R.id.record_btn_language:
            case R.id.record_btn_language_translation:
                //录制中或有未保存的录音时不能切换
                if (isRecording || hasRecord) {
                    XToastUtils.toast(getResources().getString(R.string.filetxt_tips_nochange));
                    return;
                }
                openSelectLanguage(view, view.getId() == R.id.record_btn_language_translation);
                break;
            case R.id.realtime_btn_record:
                // One button toggles. While recording it pauses; otherwise it starts, asking for
                // the microphone permission first when it is missing.
                if (isRecording) {
                    doRecord(1);//暂停
                } else if (Permission.hasPermissions(getContext(), permissions)) {
                    checkAndStart();
                } else {
                    Permission.multiplePermissions(getContext(), isSuccess -> {
                        if (isSuccess) {
                            checkAndStart();
                        } else {
                            XToastUtils.warning(getResources().getString(R.string.refuse_permissions));
                        }
                    }, permissions);
                }
                break;
            case R.id.realtime_iv_reload:
                if (!isRecording && !hasRecord) {
                    XToastUtils.toast(R.string.realtime_tips_norecord);
                    return;
                }
                // The clock is stopped before the translator is asked to stop and discard;
                // translatorStopped then gets a null file and reset clears the page.
                stopTimer();
                doRecord(3);
                break;
            case R.id.realtime_iv_ok:
                // Saving needs a running or unsaved recording; otherwise only a toast is shown.
                if (!isRecording && !hasRecord) {
                    XToastUtils.toast(R.string.realtime_tips_norecord);
                    return;
                }
                save();
                break;
            default:
                break;
        }
    }

    private void copy(String text) {
        // Blank or whitespace-only text is not copied; an error toast is shown instead.
        if (text.trim().isEmpty()) {
            XToastUtils.error(getString(R.string.edit_copy_no_content));
        } else {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
            XToastUtils.success(getString(R.string.edit_copy_success));
        }
    }

    /**
     * The gate: a logged-in user with more minutes than the reserve may record.
     */
    private void checkAndStart() {
        // Without a network no balance can be loaded, so recording is refused before any request.
        if (!Utils.isNetworkConnected(getContext())) {
            XToastUtils.error(getResources().getString(R.string.public_network_connect_tip));
            return;
        }
        showLoaing("");
        // Fetches the user, so the gate checks the server's balance rather than a cached one.
        ApiService.getBaseConfig(2, 0, new ApiService.HttpUserCallback() {
            @Override
            public void onCallback(int code, UserInfo userInfo) {
                hideLoaing();
                // The answer can arrive after the page has closed; then nothing further is done.
                if (!isAdded()) {
                    return;
                }
                if (userInfo == null) {
                    //没有账号，提示登录
                    openLoginOrRecharge(1, "", 0);
                    return;
                }
                synchronized (lock_can_reduce_second) {
                    userVipmm = userInfo.getVipMM();
                }
                // Unreported local charges count against the fresh balance: 200 from the server
                // minus 150 pending leaves 50, which fails against a reserve of 60 and leads to
                // recharge.
                if (userVipmm - can_reduce_second <= Constants.userOverTimes) {
                    XToastUtils.error(String.format(getResources().getString(R.string.realtime_no_time),
                            String.valueOf(Constants.userOverTimes), String.valueOf(userVipmm - can_reduce_second)));
                    openLoginOrRecharge(2, "", userVipmm);
                    return;
                }
                // The cost multiple is fixed at start: 2 when a translation is also produced, 1
                // for recognition only.
                multiple = selectedlanguage.equals(selectedtanslanguage) ? 1 : 2;
                // isRecording is false here, so doRecord(1) only forwards the start to the
                // translator; isRecording turns true in translatorStarted.
                doRecord(1);
            }
        });
    }

    /**
     * type 1 starts or pauses, 2 stops and merges the segments into a WAV, 3 stops and discards.
     */
    private void doRecord(int type) {
        // When pausing, the flag and the timer are cleared before the translator is told, so
        // charging stops at once, and the pending seconds are reported.
        if (type == 1 && isRecording) {
            isRecording = false;
            stopTimer();
            reportVipmm();
        }
        // The same call starts, pauses, merges or discards depending on type; the results arrive
        // in callBack.
        translator.microphone2Text(selectedlanguage, selectedtanslanguage, type, 1, callBack);
    }

    private void save() {
        // The flag and the timer are cleared before the merge is requested. The loading dialog
        // stays up until translatorStopped or translatorFial hides it.
        isRecording = false;
        stopTimer();
        showLoaing(getResources().getString(R.string.public_save_data_ing));
        doRecord(2);
    }

    private final TranslatorCallBack callBack = new TranslatorCallBack() {
        @Override
        public void translatorStarted(File file) {
            // Runs off the main thread: the flags are set at once and view work is posted.
            isRecording = true;
            hasRecord = true;
            XUtil.runOnUiThread(() -> {
                if (btnRecord != null) {
                    btnRecord.setImageResource(R.drawable.ic_clip_pause);
                }
                // The timer starts only after the translator confirms the start, so a start that
                // fails is never charged.
                startTimer();
            });
        }

        @Override
        public void translatorPause(boolean pause) {
            XUtil.runOnUiThread(() -> {
                if (btnRecord != null) {
                    btnRecord.setImageResource(R.drawable.ic_microphone_icon);
                }
            });
        }

        @Override
        public void translatoring(String originText, String translateText) {
            // Partial text of the current sentence, shown after the finished lines but not stored.
            XUtil.runOnUiThread(() -> showText(originText, translateText));
        }

        @Override
        public void translatored(String originText, String translateText) {
            // Final sentences join the stored buffers one per line, under the same monitor that
            // showText and saveAudio use. The fields are then redrawn with no partial text.
            synchronized (convertResult) {
                if (!StringUtils.isEmpty(originText)) {
                    convertResult.append(originText).append("\n");
                }
                if (!StringUtils.isEmpty(translateText)) {
                    transResult.append(translateText).append("\n");
                }
            }
            XUtil.runOnUiThread(() -> showText("", ""));
        }

        @Override
        public void onFftData(byte[] fftData) {
            // The copy is taken before posting, so the posted task draws the data as it was at
            // this call even if the array changes later.
            byte[] data = fftData.clone();
            XUtil.runOnUiThread(() -> {
                if (audioView != null) {
                    audioView.setWaveData(data);
                }
            });
        }

        @Override
        public void translatorFial(String error) {
            // A failure ends the recording and hides any save dialog; hasRecord is left unchanged.
            isRecording = false;
            XUtil.runOnUiThread(() -> {
                stopTimer();
                hideLoaing();
                if (btnRecord != null) {
                    btnRecord.setImageResource(R.drawable.ic_microphone_icon);
                }
                XToastUtils.error(String.valueOf(error));
            });
        }

        @Override
        public void translatorStopped(boolean isSuccessful, File file) {
            // Runs for every stop, including discard, so seconds already charged are sent even
            // when nothing is kept.
            reportVipmm();
            if (file == null) {//放弃
                XUtil.runOnUiThread(() -> {
                    reset();
                    XToastUtils.toast(R.string.realtime_reload_done);
                });
                return;
            }
            // saveAudio runs on the callback thread and only when the translator reports success.
            // A failed merge and a failed database write both show the save-failed toast and keep
            // the text on screen.
            boolean saved = isSuccessful && saveAudio(file);
            XUtil.runOnUiThread(() -> {
                hideLoaing();
                if (!saved) {
                    XToastUtils.error(R.string.realtime_save_fail);
                    return;
                }
                reset();
                XToastUtils.success(R.string.realtime_save_success);
                // The page closes only after a successful save that was chosen from the back
                // prompt.
                if (isGoBack && isAdded()) {
                    popToBack();
                }
            });
        }
    };

    /**
     * Each redraw rebuilds both fields from the stored lines plus the given partial text, then
     * moves the cursor to the end so the newest text stays in view.
     */
    private void showText(String originText, String translateText) {
        if (tvResult == null || tvResultTrans == null) {
            return;
        }
        synchronized (convertResult) {
            tvResult.setText(convertResult);
            tvResult.append(originText);
            tvResultTrans.setText(transResult);
            tvResultTrans.append(translateText);
        }
        tvResult.setSelection(tvResult.getText().length());
        tvResultTrans.setSelection(tvResultTrans.getText().length());
    }

    /**
     * Stores the merged WAV as an Audio row, with the text and translation in txt files beside
     * it: ".../record_x.wav" gets ".../txt_record_x.txt" and ".../txt_trans_record_x.txt".
     */
    private boolean saveAudio(File file) {
        // A missing or empty merged file gives no row.
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        String path = file.getAbsolutePath();
        // fileName is the text between the last slash and the last dot, and type is the text after
        // the last dot.
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        String type = path.substring(path.lastIndexOf(".") + 1);
        Audio audio = new Audio();
        audio.setFilePath(path);
        audio.setFileTitle(AudioToolApp.getInstance().getString(R.string.record_data_title));
        audio.setIsUpload(0);
        audio.setFileLength(file.length());
        audio.setFileSource(0);
        audio.setFormat("WAV");
        audio.setIsDefault(0);
        // The merged PCM is 16 kHz 16-bit mono: 32 bytes a millisecond.
        audio.setTimes((int) (file.length() / 32));
        audio.setCreateTime(new Date());
        synchronized (convertResult) {
            if (convertResult.length() > 0) {
                String txtPath = path.replace(fileName + "." + type, "txt_" + fileName + ".txt");
                FileUtils.writeTxtToFile(convertResult.toString(), txtPath);
                audio.setTxtPath(txtPath);
            }
            if (transResult.length() > 0) {
                String transPath = path.replace(fileName + "." + type, "txt_trans_" + fileName + ".txt");
                FileUtils.writeTxtToFile(transResult.toString(), transPath);
                audio.setTxtPathTrans(transPath);
                // The translation's language is stored only when a translation file is written.
                audio.setLanguage(selectedtanslanguage);
            }
        }
        // The result of the LitePal save decides whether the save succeeded.
        return audio.save();
    }

    private void reset() {
        isRecording = false;
        hasRecord = false;
        stopTimer();
        // can_reduce_second is not cleared here; pending seconds stay for reportVipmm.
        mTimeCounter = 0;
        synchronized (convertResult) {
            convertResult.setLength(0);
            transResult.setLength(0);
        }
        // The views are touched only while tvResult is still bound.
        if (tvResult != null) {
            tvResult.setText("");
            tvResultTrans.setText("");
            tvCurrentTime.setText("00:00:00");
            btnRecord.setImageResource(R.drawable.ic_microphone_icon);
            audioView.setWaveData(null);
        }
    }

    private void startTimer() {
        // Stops any earlier timer first, so a second start never leaves two timers charging. The
        // first tick comes one second after start, then one every second.
        stopTimer();
        timer_speed = new Timer();
        timer_speed.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks that arrive after a pause do nothing.
                if (!isRecording) {
                    return;
                }
                mTimeCounter += 1000;
                synchronized (lock_can_reduce_second) {
                    // Each recorded second costs multiple seconds; kept in SP until reported.
                    can_reduce_second += multiple;
                    ApiService.setreduceVipmm(multiple);
                }
                // When the config sets updateUserTimes, pending seconds are reported every that
                // many recorded seconds: with 30, at 30, 60 and 90. With 0 or no config they are
                // reported only on pause, stop or destroy.
                int seconds = mTimeCounter / 1000;
                if (Constants.config != null && Constants.config.getUpdateUserTimes() > 0
                        && seconds % Constants.config.getUpdateUserTimes() == 0) {
                    reportVipmm();
                }
                // View updates and the reserve check run on the main thread through mHandler.
                mHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    private void stopTimer() {
        if (timer_speed != null) {
            timer_speed.cancel();
            timer_speed = null;
        }
    }

    /**
     * Charges the seconds counted so far; on success they leave the SP store, otherwise they stay
     * there for synchronizeVipmm.
     */
    private void reportVipmm() {
        final int seconds;
        // The pending count is snapshotted under the lock, and only that amount is subtracted on
        // success. Example: 40 are sent while 3 more accrue, which leaves 3 pending.
        synchronized (lock_can_reduce_second) {
            seconds = can_reduce_second;
        }
        if (seconds <= 0) {
            return;
        }
        ApiService.updateVipmm(seconds, new ApiService.HttpUserCallback() {
            @Override
            public void onCallback(int code, UserInfo userInfo) {
                // Any code other than 1 leaves the seconds pending, both in memory and in the
                // stored count.
                if (code != 1) {
                    return;
                }
                synchronized (lock_can_reduce_second) {
                    ApiService.setreduceVipmm(-seconds);
                    can_reduce_second -= seconds;
                    if (userInfo != null) {
                        // The server's new balance replaces the local one when one is returned.
                        userVipmm = userInfo.getVipMM();
                    }
                }
            }
        });
    }

    private void funBack() {
        // With a recording running or unsaved, the user is asked whether to save. Yes saves and
        // closes after success through isGoBack; no discards and closes at once.
        if (isRecording || hasRecord) {
            DialogLoader.getInstance().showConfirmDialog(
                    getContext(),
                    getResources().getString(R.string.record_back_confirm_tip),
                    getResources().getString(R.string.dialog_confirm_yes),
                    (dialog, which) -> {
                        dialog.dismiss();
                        isGoBack = true;
                        save();
                    },
                    getResources().getString(R.string.dialog_confirm_no),
                    (dialog, which) -> {
                        dialog.dismiss();
                        stopTimer();
                        doRecord(3);
                        popToBack();
                    });
        } else {
            popToBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        // If recording is still running, the translator is called with type 0 and the pending
        // seconds are reported, so time used before leaving is charged.
        if (isRecording && translator != null) {
            isRecording = false;
            translator.microphone2Text(selectedlanguage, selectedtanslanguage, 0, 1, callBack);
            reportVipmm();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_real_time;
    }
}
