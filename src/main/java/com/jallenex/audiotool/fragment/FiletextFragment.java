/*
 * Loads one stored audio record by its "id" argument, plays it, and has a Translator turn the
 * audio file into source-language text and, when a different target language is picked, translated
 * text. initViews checks privacy consent and calls initLoad, which checks the record and its file,
 * restores any saved text, prepares the MediaPlayer and binds the Visualizer. The start button
 * checks permissions and languages, then voiceToTxt checks the network and the account's remaining
 * seconds through ApiService before doing starts file2Text. The translator callbacks switch the
 * buttons through changeButton, fill both boxes from convertResult and transResult, run a
 * one-second Timer that updates the clock through mHandler, and on stop charge the duration and
 * call saveData. isStartTran blocks language changes and repeat starts during a run. Going back
 * mid-run calls doing with mode 2 and sets isGoBack, so the save that follows also closes the
 * page.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.jallenex.audiotool.inter.FragmentBackListener;
import com.jallenex.audiotool.inter.PermissionListener;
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
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * 语音转文字
 *
 */
@Page
public class FiletextFragment  extends BaseFragment {
    private static final String TAG = FiletextFragment.class.getSimpleName();
    /**
     * Set by initTitle; initLoad later puts the record title on it.
     */
    private TitleBar titleBar;
    @BindView(R.id.btn_filetext_start)
    Button btnStart;
    @BindView(R.id.btn_filetext_doing)
    Button btnDoing;
    @BindView(R.id.btn_filetext_over)
    Button btnOver;
    @BindView(R.id.btn_filetxt_language)
    Button btnFiletxtLanguage;
    @BindView(R.id.btn_filetxt_language_translation)
    Button btnFiletxtLanguageTrans;
    /**
     * Set from Permission.hasPermissions in bindVisualizer and set to true after a granted
     * request. The start button asks for permissions only while it is false.
     */
    private boolean permissionsGranted = false;
    /**
     * Record read in initLoad; saveData locks on it and writes the text file paths back into it.
     */
    private Audio audioItem;
    /**
     * Row id from the fragment arguments, used by initLoad for LitePal.find.
     */
    private Integer id =0;
    /**
     * Recognition language code, empty until chosen in openSelectLanguage. Start is refused while
     * it is empty, and comparing it with selectedtanslanguage decides whether a translation is
     * shown, stored and charged.
     */
    private String selectedlanguage="";
    private String selectedlanguageName="";
    /**
     * Target language code, set in initLoad from Utils.getDefaultLanguageCode and changed by
     * either language picker.
     */
    private String selectedtanslanguage="";
    private String selected_tans_language_name="";
    @BindView(R.id.tv_filetxt_currenttime)
    TextView tvCurrentTime;
    /**
     * Milliseconds of playback shown on the clock. onStart resets it, each timer tick adds 1000,
     * and the timer stops once it passes voice_time.
     */
    private int mTimeCounter = 0;
    private int reduce_second = 0;//减少掉的时长
    /**
     * Audio length in milliseconds, taken from the prepared player. voice_time/1000*multiple gives
     * the whole seconds that are checked and charged.
     */
    private int voice_time =0;
    @BindView(R.id.filetext_audioView)
    AudioView audioView;
    private MediaPlayer mPlayer;
    /**
     * Created only when bindVisualizer finds all permissions granted, so it stays null without
     * them.
     */
    private Visualizer mVisualizer;
    /**
     * True from translatorStarted until the run stops, is cancelled or fails; the language, start
     * and finish buttons and funBack all check it.
     */
    private boolean isStartTran = false;
    /**
     * Committed translated segments, each ending in "\n". It is filled only when the two languages
     * differ.
     */
    private StringBuilder transResult = new StringBuilder("");
    /**
     * Committed recognized segments, each ending in "\n". Both buffers are what saveData writes to
     * disk, and the boxes show them with the current partial text after them.
     */
    private StringBuilder convertResult = new StringBuilder("");
    /**
     * Horizontal progress dialog created in initLoad and shown by onProgress. closeLoading,
     * changeButton and funBack expect it to exist.
     */
    private ProgressDialog mProgressDialog;
    private Translator translator;
    @BindView(R.id.frame_filetxt_result)
    FrameLayout frameResult;
    @BindView(R.id.frame_filetxt_result_trans)
    FrameLayout frameResultTrans;
    @BindView(R.id.tv_filetxt_result)
    EditText tvResult;
    @BindView(R.id.tv_filetxt_result_trans)
    EditText tvResultTrans;
    @BindView(R.id.view_line)
    View vLine;

    @BindView(R.id.btn_copy_translation_from)
    ImageButton btnCopyFrom;
    @BindView(R.id.btn_copy_translation_to)
    ImageButton btnCopyTo;
    //必须要动态获取权限
    private static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private boolean isGoBack=false;//保存完成后是否返回
    /**
     * Example: 95,400 ms of audio in two different languages charges 95400/1000*2 = 190 seconds.
     * The integer division drops the 400 ms.
     */
    private int multiple=1;//语音转化比例，同时语音识别和翻译，翻译时长*2
    /**
     * Ignores the given title and listener: it uses the page title string and a listener that
     * sends the title-bar back arrow through funBack. It keeps the bar so initLoad can change its
     * text.
     */
    @Override
    protected TitleBar initTitle(String title, View.OnClickListener left) {
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funBack();
            }
        };
        return titleBar=super.initTitle(getResources().getString(R.string.filetxt_head_title), backClickListener);
    }
    @Override
    protected void initViews() {
        // Without privacy consent the page closes before reading arguments or loading anything.
        if (SettingUtils.isAgreePrivacy()!=1){
            this.popToBack();
            return;
        }
        // Bundle.getInt gives 0 when the key is missing; initLoad then finds no record and closes
        // the page.
        this.id=getArguments().getInt("id");
        FragmentActivity activity = getActivity();
        // Routes the hardware back key to funBack. Returning true consumes the event, so the
        // activity does not close the page on its own while a run is in progress.
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).setFragmentBackListener(new FragmentBackListener() {
                @Override
                public boolean onBack(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//返回按钮。
                        funBack();
                        return true;
                    }
                    return false;
                }
            });
        }
        //加载
        initLoad();
    }
    /**
     * Order matters: the record and its file are checked first, because everything after uses
     * audioItem and its path. The player must be prepared before voice_time is read and before
     * bindVisualizer reads its session id.
     */
    private void initLoad() {
        //title显示录音名称或者对话名称
        audioItem=LitePal.find(Audio.class,id);
        if (audioItem ==null){
            XToastUtils.error(getResources().getString(R.string.data_no_exist));
            popToBack();
            return;
        }
        File file = new File(audioItem.getFilePath());
        if (!file.exists()){
            XToastUtils.error(getResources().getString(R.string.data_no_exist));
            popToBack();
            return;
        }
        // Syncing is only attempted when online. Offline, a toast is shown and loading continues.
        if (Utils.isNetworkConnected(getContext())){
            //同步本地的VIPMM
            synchronizeVipmm(null);
        }else {
            XToastUtils.error(getResources().getString(R.string.public_network_connect_tip));
        }

        // Cancelable, so Back can dismiss it. funBack only warns while it is showing.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
        mProgressDialog.setTitle(R.string.progress_video_convert);
        mProgressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消

        // The boxes are for reading and copying, not typing: no soft keyboard, selectable text,
        // and their own scrolling.
        tvResult.setShowSoftInputOnFocus(false);
        tvResultTrans.setShowSoftInputOnFocus(false);
        tvResult.setTextIsSelectable(true);
        tvResultTrans.setTextIsSelectable(true);
        tvResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvResultTrans.setMovementMethod(ScrollingMovementMethod.getInstance());


        // A record with source 0 whose title contains either of the two default titles gets its id
        // appended, so such records can be told apart; a title T with id 7 shows as "T7".
        if (audioItem.getFileSource() ==0
                &&(audioItem.getFileTitle().indexOf(getResources().getString(R.string.record_data_title))>=0
                || audioItem.getFileTitle().indexOf(getResources().getString(R.string.textvoice_data_title))>=0)){
            titleBar.setTitle(audioItem.getFileTitle()+audioItem.getId());
        }else {
            titleBar.setTitle(audioItem.getFileTitle());
        }
        //选择语言
        //获取选择的翻译语言
        selectedtanslanguage= Utils.getDefaultLanguageCode();
        VoiceLanguage selectedtanslanguage_model=   LitePal.where("language=?", selectedtanslanguage)
                .findFirst(VoiceLanguage.class);
        if (selectedtanslanguage_model!=null)
            selected_tans_language_name=selectedtanslanguage_model.getBasename();
        tvResult.setHint(getResources().getString(R.string.filetxt_tips_selectedlanguage));
        if (StringUtils.isEmpty(selected_tans_language_name)){
            selected_tans_language_name =Utils.getLanguageName(selectedtanslanguage);
        }
        btnFiletxtLanguageTrans.setText(selected_tans_language_name);
        tvResultTrans.setHint(selected_tans_language_name);

        // The Microsoft translator instance serves every run on this page.
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, getContext());
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        // stop() comes before setDataSource. prepare() is synchronous, so the duration is known on
        // the next line. An IOException is only printed, and loading goes on.
        mPlayer.stop();
        try {
            mPlayer.setDataSource(audioItem.getFilePath());
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        voice_time=mPlayer.getDuration();

        //如果已有文本文件则显示
        if (StringUtils.isEmpty(audioItem.getTxtPathTrans())){
            vLine.setVisibility(View.GONE);
            frameResultTrans.setVisibility(View.GONE);
        }else {
            String fileTxtTrans = FileUtils.getFileContent(audioItem.getTxtPathTrans());
            tvResultTrans.getText().append(fileTxtTrans);
        }
        if (!TextUtils.isEmpty(audioItem.getTxtPath())){
            String fileTxt = FileUtils.getFileContent(audioItem.getTxtPath());
            tvResult.getText().append(fileTxt);
        }

        // Comes last because it needs the prepared player's audio session id.
        bindVisualizer();
    }
    /**
     * 将可视化器绑定到MediaPlayer的session Id
     */
    private void bindVisualizer() {
       permissionsGranted = Permission.hasPermissions(getContext(), permissions);
        if (permissionsGranted){
            mVisualizer = new Visualizer(mPlayer.getAudioSessionId());
            // Index 1 of getCaptureSizeRange is the largest allowed capture size.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            Visualizer.OnDataCaptureListener mCaptureListener =new Visualizer.OnDataCaptureListener() {

                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                  int samplingRate) {

                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, final byte[] fft, int samplingRate) {
                    XUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (audioView != null){
                                try {
                                    audioView.setWaveData(fft);//有时会抛出异常
                                }catch (Exception ignored){}
                            }
                        }
                    });
                }
            };
            // The rate is in milliHertz, half the maximum. Both waveform and FFT capture are
            // requested, but only FFT data is used.
            mVisualizer.setDataCaptureListener(mCaptureListener, Visualizer.getMaxCaptureRate() / 2, true, true);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mPlayer) {
                    Log.i(TAG," OnCompletionListener ,end");
                    // The visualizer is switched off only once the timer has counted up to the
                    // audio length.
                    if (mTimeCounter>=voice_time){
                        mVisualizer.setEnabled(false);
                    }
                }
            });
        }

    }
    /**
     * The selection is set in a posted Runnable so it runs after the new text is in the view.
     * Moving the caret to the end scrolls the box to its last line, and failures are only logged.
     */
    private void scrollTextView(EditText textView) {
        try {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if(textView != null) {
                        try {
                            textView.setSelection(textView.getText().length());// 将光标移动最后一行
                        }catch (Exception e){
                            Log.e(TAG,e.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * Opens the language popup with the current source code preselected. The callback stores the
     * code and name, updates the button and hint, and saves the code as the default. An empty
     * target is filled from the source. The translation area is hidden when both codes match and
     * shown otherwise. Callers with an empty target open this picker too, so one choice fills both
     * languages.
     */
    private void openSelectLanguage(View anchor){
        LanguageFlyPopupWindow mPopWindow = new LanguageFlyPopupWindow(getContext(),selectedlanguage);
        mPopWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        mPopWindow.setLanguageSelectCallback(new LanguageFlyPopupWindow.LanguageSelectCallback() {
            @Override
            public void onCallback(VoiceLanguage selectedLanguage) {//回调
                selectedlanguage=selectedLanguage.getLanguage();
                selectedlanguageName=selectedLanguage.getName();
                btnFiletxtLanguage.setText(selectedLanguage.getName());
                tvResult.setHint(selectedLanguage.getName());
                //保存语言，用于缺省
                AppDevice.setAudiolanguage(selectedlanguage);
                if (StringUtils.isEmpty(selectedtanslanguage)){
                    selectedtanslanguage=selectedlanguage;
                    btnFiletxtLanguageTrans.setText(selectedLanguage.getName());
                    tvResultTrans.setHint(selectedLanguage.getName());
                }
                if (selectedlanguage.equals(selectedtanslanguage)){
                    vLine.setVisibility(View.GONE);
                    tvResultTrans.setVisibility(View.GONE);
                    frameResultTrans.setVisibility(View.GONE);
                }else {
                    vLine.setVisibility(View.VISIBLE);
                    tvResultTrans.setVisibility(View.VISIBLE);
                    frameResultTrans.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Same as openSelectLanguage, but for the target language. The equality check also runs while
     * the source is still empty, so the translation area is shown in that case.
     */
    private void openSelectLanguageTranslation(View anchor){
        LanguageFlyPopupWindow mPopWindow = new LanguageFlyPopupWindow(getContext(),selectedtanslanguage);
        mPopWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        mPopWindow.setLanguageSelectCallback(new LanguageFlyPopupWindow.LanguageSelectCallback() {
            @Override
            public void onCallback(VoiceLanguage selectedLanguage) {//回调
                selectedtanslanguage=selectedLanguage.getLanguage();
                selected_tans_language_name=selectedLanguage.getName();
                btnFiletxtLanguageTrans.setText(selected_tans_language_name);
                tvResultTrans.setHint(selected_tans_language_name);
                //保存语言，用于缺省
                AppDevice.setAudiolanguage(selectedtanslanguage);
                if (selectedlanguage.equals(selectedtanslanguage)){
                    vLine.setVisibility(View.GONE);
                    tvResultTrans.setVisibility(View.GONE);
                    frameResultTrans.setVisibility(View.GONE);
                }else {
                    vLine.setVisibility(View.VISIBLE);
                    tvResultTrans.setVisibility(View.VISIBLE);
                    frameResultTrans.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Writes the buffers to text files beside the audio file on a background thread, locking
     * audioItem so two saves cannot interleave. Empty buffers are skipped, and the row is updated
     * only if something was written. If isGoBack is set, the page closes on the UI thread once the
     * save is done.
     */
    private void saveData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (audioItem){
                    //保存文本文件
                    String fileText = convertResult.toString();
                    if (!StringUtils.isEmpty(fileText)){
                        // The file name needs a dot after the last slash; otherwise substring gets
                        // -1 and throws. Example: "/d/rec/a1.mp3" gives name "a1", type "mp3" and
                        // "/d/rec/txt_a1.txt".
                        String patternFileName = audioItem.getFilePath().substring(
                                audioItem.getFilePath().lastIndexOf("/") + 1, audioItem.getFilePath().lastIndexOf("."));
                        String patternFileType = audioItem.getFilePath().substring(audioItem.getFilePath().lastIndexOf(".") + 1);
                        String fileTxtName="txt_" + patternFileName + ".txt";
                        String fileTxtPath=audioItem.getFilePath().replace(patternFileName + "." + patternFileType, fileTxtName);
                        //将文件内容写到文件
                        FileUtils.writeTxtToFile(fileText, fileTxtPath);
                        //保存文件
                        audioItem.setTxtPath(fileTxtPath);
                    }
                    String fileTextTrans = transResult.toString();
                    if (!StringUtils.isEmpty(fileTextTrans)){
                        String patternFileName = audioItem.getFilePath().substring(
                                audioItem.getFilePath().lastIndexOf("/") + 1, audioItem.getFilePath().lastIndexOf("."));
                        String patternFileType = audioItem.getFilePath().substring(audioItem.getFilePath().lastIndexOf(".") + 1);
                        // Same derivation with a "txt_trans_" prefix, e.g.
                        // "/d/rec/txt_trans_a1.txt".
                        String fileTxtName="txt_trans_" + patternFileName + ".txt";
                        String fileTxtPath=audioItem.getFilePath().replace(patternFileName + "." + patternFileType, fileTxtName);
                        //将文件内容写到文件
                        FileUtils.writeTxtToFile(fileTextTrans, fileTxtPath);
                        //保存文件
                        audioItem.setTxtPathTrans(fileTxtPath);
                    }
                    // Saves the new text paths to this record's row.
                    if (!StringUtils.isEmpty(fileText) || !StringUtils.isEmpty(fileTextTrans))
                        audioItem.update(audioItem.getId());
                }

                if (isGoBack){
                    XUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoaing();
                            popToBack();
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Starts file2Text on the record's file with both language codes and the given mode; the
     * callbacks below drive the whole page. Mode 2 comes only from funBack. The callbacks may run
     * off the UI thread, so view work goes through XUtil.runOnUiThread, directly or through
     * closeLoading and changeButton.
     */
    private void doing(int mode){
        translator.file2Text(audioItem.getFilePath(), selectedlanguage, selectedtanslanguage, mode,1,new TranslatorCallBack() {
            @Override
            public void onStart(int state) {
                // Old results are cleared from the boxes, the buffers and the timer at the start
                // of a run.
                convertResult.setLength(0);
                transResult.setLength(0);
                mTimeCounter=0;
                if (timer_speed != null){ timer_speed.cancel(); timer_speed = null; }
                try {
                    tvResult.getText().clear();
                    tvResultTrans.getText().clear();
                }catch (Exception ignored){

                }

                // This loader stays up until the first progress, text or end callback hides it.
                showLoaing(getResources().getString(R.string.filetxt_do_loading));
            }

            // Converts a 0 to 100 percentage into the dialog's scale: with max 100, progress 40
            // gives 100*0.40 = 40. The 100D keeps the fraction; integer division would give 0 for
            // everything below 100.
            @Override
            public void onProgress(int progress, long remainTime) {
                hideLoaing();
                if (!mProgressDialog.isShowing())
                    mProgressDialog.show();
                mProgressDialog.setProgress((int) (mProgressDialog.getMax() * (progress / 100D)));
            }

            @Override
            public void converSuccess() {
                // Only the loaders are closed; translatorStarted switches the buttons.
                closeLoading();
            }

            @Override
            public void converFail() {
                // Back to the start state, so the user can try again.
                isStartTran = false;
                closeLoading();
                changeButton("start");
                showToastShort("格式转换失败");
            }

            // Playback, the visualizer and the clock start together, so the clock and waveform
            // follow the audio while it is recognized. timerCounter.run only schedules the Timer
            // and returns at once.
            @Override
            public void translatorStarted(File targetFile) {
                isStartTran=true;
                changeButton("doing");
                mPlayer.start();
                mVisualizer.setEnabled(true);
                timerCounter.run();
            }

            // Shows partial results. Each box is rebuilt from its committed buffer plus the
            // current partial, so a partial is replaced, not added again, on the next update. The
            // translation box is touched only when the languages differ.
            @Override
            public void translatoring(String fromLanguageTxt, String targetLanguageTxt) {
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoaing();
                        if (tvResult != null){
                            tvResult.getText().clear();
                            tvResult.append(convertResult);
                            tvResult.append(fromLanguageTxt);
                            scrollTextView(tvResult);
                            if (btnCopyFrom.getVisibility() ==View.GONE)
                                btnCopyFrom.setVisibility(View.VISIBLE);

                        }
                        if(!selectedlanguage.equals(selectedtanslanguage)){
                            if (tvResultTrans != null){
                                tvResultTrans.getText().clear();
                                tvResultTrans.append(transResult);
                                tvResultTrans.append(targetLanguageTxt);
                                scrollTextView(tvResultTrans);
                                if (btnCopyTo.getVisibility() ==View.GONE)
                                    btnCopyTo.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            }
            @Override
            public void translatored(String fromLanguageText, String targetLanguageText) {
                // Commits finished segments to the buffers, then redraws with empty partials so
                // the boxes show only committed text. If the view is gone, the segments are
                // dropped.
                if (tvResult != null ){
                    convertResult.append(fromLanguageText + "\n");
                    if (!selectedlanguage.equals(selectedtanslanguage))
                        transResult.append(targetLanguageText + "\n");
                    translatoring("", "");
                }

            }

            @Override
            public void translatorFial(String message) {
                // The flag is cleared and the loaders closed, but the buttons stay as they were
                // and nothing is saved.
                isStartTran = false;
                closeLoading();
            }

            @Override
            public void synthesisCanceled(String message) {
                // Keeps whatever was recognized without charging for it.
                isStartTran = false;
                saveData();
                changeButton("over");

            }
            @Override
            public void translatorStopped(boolean isSuccessful,File targetFile) {
                // Charges voice_time/1000*multiple seconds. If the update does not return 1, the
                // same amount goes to setreduceVipmm. saveData and changeButton run at once,
                // without waiting for the charge result, and changeButton("over") also hides the
                // loader shown here.
                isStartTran = false;
                showLoaing(getResources().getString(R.string.filetxt_do_loading));
                if (multiple>0){
                    int m_voice_time =voice_time/1000*multiple;
                    //更新VIPMM
                    ApiService.updateVipmm(m_voice_time, new ApiService.HttpUserCallback() {
                        @Override
                        public void onCallback(int resultCode, UserInfo userInfo) {
                            hideLoaing();
                            if (resultCode !=1){
                                //累积用户时长
                                ApiService.setreduceVipmm(voice_time/1000*multiple);
                            }
                        }
                    });
                }
                saveData();
                changeButton("over");

            }

        });
    }
    /**
     * Mode 2 skips every check and starts at once. Mode 1 needs both languages and a network,
     * fetches the account, and compares its getVipMM with the seconds needed. Example: 61,500 ms
     * in two languages needs 61*2 = 122; with 100 available, the recharge prompt opens instead.
     * With enough time, a confirm dialog starts the run. A null userInfo opens the login prompt,
     * and any result other than 1 just closes the loader.
     */
    private void voiceToTxt(int mode){
        if (mode ==2){
            doing(mode);
        }else {
            if (StringUtils.isEmpty(selectedlanguage)){
                XToastUtils.toast(getResources().getString(R.string.filetxt_tips_selectedlanguage));
                openSelectLanguage(btnFiletxtLanguage);
                return;
            }
            if (StringUtils.isEmpty(selectedtanslanguage)){
                XToastUtils.toast(getResources().getString(R.string.filetxt_tips_selectedtanslanguage));
                openSelectLanguage(btnFiletxtLanguageTrans);
                return;
            }
           if (!Utils.isNetworkConnected(getContext())){
               XToastUtils.error(getResources().getString(R.string.public_network_connect_tip));
               return;
           }
           // Computed before the async call so the callback and dialog use the value from the
           // moment of the click.
           int m_voice_time =voice_time/1000*multiple;
           showLoaing("");
            ApiService.getBaseConfig(2,0, new ApiService.HttpUserCallback() {
                @Override
                public void onCallback(int resultCode, UserInfo userInfo) {
                    hideLoaing();
                    if (resultCode ==1){
                        if (userInfo !=null){
                            //查询VIPMM
                            int needVoiceTime = m_voice_time;
                            if (userInfo.getVipMM() < needVoiceTime){
                                XToastUtils.error(String.format(getResources().getString(R.string.filetxt_no_time),String.valueOf(needVoiceTime),String.valueOf(userInfo.getVipMM())));
                                openLoginOrRecharge(2,"",needVoiceTime);
                            }else {
                                String confirm_message = getResources().getString(R.string.filetxt_do_confirm_tip);
                                // A different confirm text is used when translation doubles the
                                // charge.
                                if (multiple>1){
                                    confirm_message=getResources().getString(R.string.filetxt_do_confirm_tip2);
                                }
                                //是否确认使用时长
                                DialogLoader.getInstance().showConfirmDialog(
                                        getContext(),
                                        String.format(confirm_message,String.valueOf(needVoiceTime)),
                                        getResources().getString(R.string.dialog_confirm_yes),
                                        (dialog, which) -> {
                                            hideLoaing();
                                            dialog.dismiss();
                                            doing(mode);
                                        },
                                        getResources().getString(R.string.dialog_confirm_no),
                                        (dialog, which) -> dialog.dismiss());
                            }
                        }else {
                            //没有账号，提示登录或充值
                            openLoginOrRecharge(1,"",0);
                        }
                    }
            }});
        }
    }
    /**
     * Hides both the plain loader and the progress dialog on the UI thread, since translator
     * callbacks may come from other threads.
     */
    private void closeLoading(){
        XUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoaing();
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                    mProgressDialog.hide();
                }
            }
        });
    }
    /**
     * Sets the buttons to one of three states: "start" shows start, "doing" shows the in-progress
     * button, and "over" shows finish and both copy buttons. Any state other than "start" also
     * closes the loaders. The null checks skip everything once the views are unbound. A string
     * matching no case only closes the dialogs.
     */
    private void changeButton(String dealMenu) {
        XUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnStart != null && btnDoing != null && btnOver != null){
                    if (!dealMenu.equalsIgnoreCase("start")){
                        hideLoaing();
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.cancel();
                            mProgressDialog.hide();
                        }
                    }
                    switch (dealMenu){
                        case "start":
                            btnStart.setVisibility(View.VISIBLE);
                            btnDoing.setVisibility(View.GONE);
                            btnOver.setVisibility(View.GONE);
                            btnCopyFrom.setVisibility(View.GONE);
                            btnCopyTo.setVisibility(View.GONE);
                            break;
                        case "doing":
                            btnStart.setVisibility(View.GONE);
                            btnDoing.setVisibility(View.VISIBLE);
                            btnOver.setVisibility(View.GONE);
                            btnCopyFrom.setVisibility(View.GONE);
                            btnCopyTo.setVisibility(View.GONE);
                            break;
                        case "over":
                            btnStart.setVisibility(View.GONE);
                            btnDoing.setVisibility(View.GONE);
                            btnOver.setVisibility(View.VISIBLE);
                            btnCopyFrom.setVisibility(View.VISIBLE);
                            btnCopyTo.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Created on first use. onStart and onDestroy cancel it and set it to null, so the next run
     * builds a new Timer.
     */
    private Timer timer_speed;
    /**
     * Schedules a task that runs at once and then every 1000 ms on the Timer thread. Each tick
     * adds 1000 while mTimeCounter <= voice_time and posts message 1 for the UI. Example with 2500
     * ms: the counter goes 1000, 2000, 3000, then 3000 > 2500 switches the visualizer off and
     * cancels the timer. The counter can pass the length by up to one tick.
     */
    private Runnable timerCounter = new Runnable() {
        @Override
        public void run() {
            try {
                if (timer_speed == null)
                    timer_speed = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                       if (mTimeCounter<=voice_time){
                           mTimeCounter+=1000;
                           mHandler.sendEmptyMessage(1);
                       }else {
                               mVisualizer.setEnabled(false);
                           timer_speed.cancel();
                       }
                    }
                };

                // 立即开始，每隔1000ms执行一次run方法
                timer_speed.schedule(timerTask, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Moves the clock update from the Timer thread to the looper of the thread that builds the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1://计数
                    if (tvCurrentTime!= null){
                        // Zero or less shows "00:00:00"; otherwise the milliseconds become whole
                        // seconds, e.g. 3000 becomes 3, before formatting.
                        if (mTimeCounter<=0)
                            tvCurrentTime.setText("00:00:00");
                        else
                            tvCurrentTime.setText(Utils.formatSecond(mTimeCounter /1000));
                    }
                    break;
                case 0:
                    XToastUtils.error(getResources().getString(R.string.public_network_connect_tip));
                    break;
            }
        }
    };

    /**
     * Every button here, copy buttons included, needs a network connection first. The copy buttons
     * check the trimmed text for emptiness but copy it untrimmed. The language buttons are blocked
     * during a run. Start asks for permissions only while they are missing. Finish closes the page
     * unless a run is active.
     */
    @OnClick({R.id.btn_filetext_start,R.id.btn_filetext_over, R.id.btn_filetxt_language,R.id.btn_filetxt_language_translation, R.id.btn_copy_translation_from,R.id.btn_copy_translation_to})
    public void onViewClicked(View view) {
        if (!Utils.isNetworkConnected(getContext())){
            XToastUtils.error(getResources().getString(R.string.public_network_connect_tip));
            return;
        }

        switch (view.getId()) {
            case R.id.btn_copy_translation_from://提取原文
                String copyviewFrom =tvResult.getText().toString();
                if (copyviewFrom.trim().isEmpty()){
                    XToastUtils.error(getString(R.string.edit_copy_no_content));
                }else {
                    ClipboardManager clipboardFrom = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipDataFrom = ClipData.newPlainText("Label", copyviewFrom);
                    clipboardFrom.setPrimaryClip(clipDataFrom);
                    XToastUtils.success(getString(R.string.edit_copy_success));
                }
                break;
            case R.id.btn_copy_translation_to://提取译文
                String copyviewTo =tvResultTrans.getText().toString();
                if (copyviewTo.trim().isEmpty()){
                    XToastUtils.error(getString(R.string.edit_copy_no_content));
                }else {
                    ClipboardManager clipboardTo = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipDataTo = ClipData.newPlainText("Label", copyviewTo);
                    clipboardTo.setPrimaryClip(clipDataTo);
                    XToastUtils.success(getString(R.string.edit_copy_success));
                }
                break;
            case R.id.btn_filetxt_language://选择语言
                //如果正在工作中，则提示不能切换
                if (isStartTran){
                    XToastUtils.toast(getResources().getString(R.string.filetxt_tips_nochange));
                    return;
                }
                openSelectLanguage(view);
                break;
            case R.id.btn_filetxt_language_translation://选择翻译语言
                //如果正在工作中，则提示不能切换
                if (isStartTran){
                    XToastUtils.toast(getResources().getString(R.string.filetxt_tips_nochange));
                    return;
                }
                openSelectLanguageTranslation(view);
                break;
            case R.id.btn_filetext_start://开始转换
                //如果正在工作中，则不处理
                if (isStartTran){
                    return;
                }
                // Permissions are requested only while permissionsGranted is false. A denied
                // request closes the page.
                if (!permissionsGranted){
                    //申请权限
                    Permission.multiplePermissions(getContext(), new PermissionListener() {
                        @Override
                        public void onCallback(boolean isSuccess) {
                            if (!isSuccess){
                                XToastUtils.warning(getResources().getString(R.string.refuse_permissions));
                                popToBack();
                            }else {
                                permissionsGranted = true;
                                //获取选择的识别语言
                                if (StringUtils.isEmpty(selectedlanguage)){
                                    XToastUtils.toast(getResources().getString(R.string.filetxt_tips_selectedlanguage));
                                    openSelectLanguage(btnFiletxtLanguage);
                                    return;
                                }
                                //获取选择的翻译语言
                                if (StringUtils.isEmpty(selectedtanslanguage)){
                                    XToastUtils.toast(getResources().getString(R.string.filetxt_tips_selectedtanslanguage));
                                    openSelectLanguage(btnFiletxtLanguageTrans);
                                    return;
                                }
                                // Binds now because initLoad skipped the visualizer while
                                // permissions were missing.
                                bindVisualizer();
                                // 1 for recognition only, 2 when a translation is also produced;
                                // voiceToTxt and translatorStopped multiply the seconds by it.
                                multiple=1;
                                if(!selectedlanguage.equals(selectedtanslanguage)){
                                    multiple=2;
                                }
                                voiceToTxt(1);
                            }
                        }
                    }, permissions);
                }else {
                    //获取选择的识别语言
                    if (StringUtils.isEmpty(selectedlanguage)){
                        XToastUtils.toast(getResources().getString(R.string.filetxt_tips_selectedlanguage));
                        openSelectLanguage(btnFiletxtLanguage);
                        return;
                    }
                    //获取选择的翻译语言
                    if (StringUtils.isEmpty(selectedtanslanguage)){
                        XToastUtils.toast(getResources().getString(R.string.filetxt_tips_selectedtanslanguage));
                        openSelectLanguage(btnFiletxtLanguageTrans);
                        return;
                    }
                    multiple=1;
                    if(!selectedlanguage.equals(selectedtanslanguage)){
                        multiple=2;
                    }
                    voiceToTxt(1);
                }

                break;
            case R.id.btn_filetext_over://完成了操作
                if (isStartTran){
                    return;
                }
                popToBack();
                break;
            default:
                break;

        }
    }

    /**
     * Three cases. While the progress dialog shows, it only warns. During a run it asks for
     * confirmation, then stops playback and the visualizer, runs mode 2 on a new thread and sets
     * isGoBack, so saveData closes the page after saving. Otherwise it stops playback and closes
     * the page.
     */
    private void funBack() {
        if (mProgressDialog !=null && mProgressDialog.isShowing()) {
            XToastUtils.warning(getResources().getString(R.string.filetxt_back_close_tip));
        }else if (isStartTran){
            //关闭确定
            DialogLoader.getInstance().showConfirmDialog(
                    getContext(),
                    getResources().getString(R.string.filetxt_back_confirm_tip),
                    getResources().getString(R.string.dialog_confirm_yes),
                    (dialog, which) -> {
                        dialog.dismiss();
                        if (mPlayer.isPlaying()){
                            mPlayer.stop();
                        }
                        if (mVisualizer !=null)
                        mVisualizer.setEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                voiceToTxt(2);
                            }
                        }).start();
                        // Read by saveData on its worker thread once the run ends and its text has
                        // been saved.
                        isGoBack = true;
                        showLoaing(getResources().getString(R.string.public_save_data_ing));
                    },
                    getResources().getString(R.string.dialog_confirm_no),
                    (dialog, which) -> dialog.dismiss());
        } else{
            //返回到主界面的结束
            if (mPlayer.isPlaying()){
                mPlayer.stop();
            }
            popToBack();
        }
    }
    /**
     * Cancels the timer so no tick touches released objects, then releases the visualizer and
     * player and dismisses the dialog. Setting the fields to null lets later null checks skip
     * them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer_speed != null){
            timer_speed.cancel();
            timer_speed = null;
        }
        if (mVisualizer !=null)
        {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
            mVisualizer = null;
        }

        if (mPlayer !=null){
            mPlayer.release();
            mPlayer=null;
        }
        if (mProgressDialog !=null){
            mProgressDialog.dismiss();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Layout holding the views bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filetext;
    }

}
