/*
 * Edits one stored audio recording. It reads the Audio record whose id comes in the arguments,
 * decodes its file with CheapSoundFile on a worker thread, then draws a seconds ruler and a
 * waveform. The user drags a start marker and an end marker to pick a range. Marker pixel
 * positions become milliseconds through onePixelInMillisecs, so timeSize must run before initView,
 * and both must run before any drag. Playback and seeking go through the AudioService singleton,
 * whose listener moves the pointer. Keeping or deleting the range writes a new file, points the
 * record at it and reloads. Worker threads hand UI work back through mHandler, which initLoad
 * creates.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.AudioService;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.inter.AudioServiceListener;
import com.jallenex.audiotool.inter.PermissionListener;
import com.jallenex.audiotool.soundaudio.CheapSoundFile;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.Permission;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.ShareUtil;
import com.jallenex.audiotool.utils.U;
import com.jallenex.audiotool.utils.UIUtils;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.CsScrollView;
import com.jallenex.audiotool.view.WaveShapeView;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.util.Date;

import org.litepal.LitePal;

/**
 * 音频裁剪
 */
@Page
public class EditFragment extends BaseFragment implements View.OnTouchListener {

    private static final String TAG = EditFragment.class.getSimpleName();
    /**
     * Storage permissions that initViews checks and onStart requests before the record is loaded.
     */
    private static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //修改名称
    private TitleBar titleBar;
    @BindView(R.id.clip_timecounter)
    LinearLayout timeLine;
    @BindView(R.id.clip_et_result)
    EditText etResult;
    @BindView(R.id.clip_target_language)
    TextView txtTarget;
    @BindView(R.id.clip_et_result_trans)
    EditText etResultTrans;
    @BindView(R.id.clip_trans_language)
    TextView txtTrans;
    @BindView(R.id.clip_btn_tochar)
    Button btnToChar;
    @BindView(R.id.clip_mask_parent)
    LinearLayout mMaskParent;
    @BindView(R.id.clip_mask)
    LinearLayout mMask;
    @BindView(R.id.clip_waveshapeview)
    WaveShapeView mWaveformView;
    @BindView(R.id.clip_wave_scroll)
    CsScrollView mScrollView;
    @BindView(R.id.record_layout_root)
    RelativeLayout layoutRoot;
    /**
     * 底部布局控制组件
     */
    @BindView(R.id.clip_btn_play)
    ImageButton mBtnPlay;
    @BindView(R.id.clip_tv_currenttime)
    TextView mCurrentTime;
    @BindView(R.id.clip_tv_starttime)
    TextView mTvStartTime;
    @BindView(R.id.clip_tv_totaltime)
    TextView mTotalTime;
    @BindView(R.id.clip_layout_pointer)
    LinearLayout mLayoutPointer;
    @BindView(R.id.clip_iv_pointer)
    ImageView mPointer;
    @BindView(R.id.clip_layout_wave)
    LinearLayout mLayoutWave;
    @BindView(R.id.clip_startmarker)
    ImageButton sMarker;
    @BindView(R.id.clip_endmarker)
    ImageButton eMarker;
    @BindView(R.id.clip_btn_stay)
    Button btnStay;
    @BindView(R.id.clip_btn_delete)
    Button btnDelete;
    private long mLoadingStartTime;
    private long mLoadingLastUpdateTime;
    /**
     * Cleared when the loading dialog is cancelled; the decoder's progress listener returns it,
     * and false makes the finished load thread pop the page instead of showing the file.
     */
    private boolean mLoadingKeepGoing;
    private ProgressDialog mProgressDialog;
    private CheapSoundFile mSoundFile;
    private File mFile;
    private File outFile;
    private Audio audioItem;
    private boolean permissionsGranted = false;

    /**
     * Created in initLoad on the UI thread; every worker thread posts its results here, so it must
     * exist before loadFromFile starts a thread.
     */
    private Handler mHandler;

    /**
     * 上下文变量
     */
    private Integer id = 0;
    /**
     * File length in whole seconds, rounded in timeSize; it stays zero until a file is decoded,
     * and while it is zero onCurrentTimeChanged ignores updates.
     */
    private int totalTime = 0;
    /**
     * Pixel width of the ruler and waveform: totalTime times the pixel width of one second.
     */
    private int totleLength = 0;
    /**
     * Playback position in milliseconds, as last reported by the service or set by the seek
     * buttons.
     */
    private int iCurrentTime = 0;
    private int mMaxPos;

    /**
     * Selection bounds in milliseconds, derived from marker pixel positions; dealAudio accepts
     * them only when 0 <= start < end <= totalTime * 1000.
     */
    private double mStartPos = 0.0;
    private double mEndPos = 0.0;
    /**
     * Raw x of the last ACTION_DOWN on a marker; each move is measured from it.
     */
    private float mTouchStart;
    private float fPointerOffset;//每次移动时指针的变化量
    /**
     * Sum of the wave layout's left and right padding, used as the upper limit on mask width.
     */
    private int fWavePadding;
    /**
     * Pixels the pointer advances per 100 ms of playback.
     */
    private float fPointerStepX;
    /**
     * Left padding of the wave layout; all marker and pointer translations are measured from this
     * origin.
     */
    private float fMarkOffset;
    /**
     * Milliseconds per pixel, the factor that turns marker positions into mStartPos and mEndPos.
     */
    private float onePixelInMillisecs;
    private int maskWidth;

    private boolean mIsPlaying = false;
    /**
     * Set by the first real drag; from then on, playback past mEndPos pauses and jumps back to
     * mStartPos.
     */
    private boolean isMoveMaker = false;

    //---------------------------------------------------------------------------------------------
    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back action releases the shared player before leaving, and catches any
                // exception so navigation still happens.
                UMEvent("clip_back");
                try {
                    AudioService.getInstance().release();
                } catch (Exception e) {
                    Logger.eTag(TAG, e.getMessage());
                }
                popToBack("Mian", new Bundle());
            }
        };
        titleBar = super.initTitle(getResources().getString(R.string.clip_head_title), onClickListener);
        // Rename action: a dialog prefilled with the current title; on confirm, a changed name
        // renames the audio file and both transcript files in place, each keeping its extension.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_index_edit_icon) {
            @Override
            public void performAction(View view) {
                DialogLoader.getInstance().showInputDialog(getContext(),
                        R.drawable.icon_tip,
                        getResources().getString(R.string.index_editname_dialog_title),
                        getResources().getString(R.string.index_editname_dialog_content),
                        new InputInfo(InputType.TYPE_CLASS_TEXT, "", audioItem.getFileTitle(), false),
                        (dialog, sequence) -> {
                        },
                        getResources().getString(R.string.index_editname_dialog_sure),
                        (dialog, which) -> {
                            if (dialog instanceof MaterialDialog) {
                                EditText inputEditText = ((MaterialDialog) dialog).getInputEditText();
                                String inputValue = inputEditText.getText().toString();
                                // An unchanged name only closes the dialog.
                                if (!inputValue.equals(audioItem.getFileTitle())) {
                                    // The title is set on the record whether or not the file
                                    // renames below succeed.
                                    audioItem.setFileTitle(inputValue);
                                    /******************修改以下文件名称***************************/
                                    //Audio
                                    //FilePath
                                    File oldAudioFile = new File(audioItem.getFilePath());
                                    if (oldAudioFile.exists()) {
                                        // Splits the path at the last "/" and the last "."; e.g.
                                        // "/x/rec1.mp3" with input "talk" gives name "rec1",
                                        // extension "mp3" and new path "/x/talk.mp3".
                                        String nowFileName = audioItem.getFilePath().substring(audioItem.getFilePath().lastIndexOf("/") + 1, audioItem.getFilePath().lastIndexOf("."));
                                        String nowFileExtension = audioItem.getFilePath().substring(audioItem.getFilePath().lastIndexOf(".") + 1);
                                        String oldFile = nowFileName + "." + nowFileExtension;
                                        String newFile = inputValue + "." + nowFileExtension;
                                        String newFilePath = audioItem.getFilePath().replace(oldFile, newFile);
                                        // The stored path changes only when renameTo reports
                                        // success, so after a failed rename the record still names
                                        // the existing file.
                                        if (oldAudioFile.renameTo(new File(newFilePath))) {
                                            audioItem.setFilePath(newFilePath);
                                        }
                                    }
                                    //TxtPath
                                    if (!StringUtils.isEmpty(audioItem.getTxtPath())) {
                                        File oldTxtFile = new File(audioItem.getTxtPath());
                                        if (oldTxtFile.exists()) {
                                            String oldTxtName = audioItem.getTxtPath().substring(audioItem.getTxtPath().lastIndexOf("/") + 1, audioItem.getTxtPath().lastIndexOf("."));
                                            String textExtension = audioItem.getTxtPath().substring(audioItem.getTxtPath().lastIndexOf(".") + 1);
                                            String oldTxtFileName = oldTxtName + "." + textExtension;
                                            // Transcript files get the prefix "txt_", e.g.
                                            // "/x/a.txt" becomes "/x/txt_talk.txt"; the
                                            // translation below gets "txt_trans_".
                                            String newTxtFileName = "txt_" + inputValue + "." + textExtension;
                                            String newTxtFilePath = audioItem.getTxtPath().replace(oldTxtFileName, newTxtFileName);
                                            if (oldTxtFile.renameTo(new File(newTxtFilePath))) {
                                                audioItem.setTxtPath(newTxtFilePath);
                                            }
                                        }
                                    }
                                    if (!StringUtils.isEmpty(audioItem.getTxtPathTrans())) {
                                        File oldTransFile = new File(audioItem.getTxtPathTrans());
                                        if (oldTransFile.exists()) {
                                            String oldTransName = audioItem.getTxtPathTrans().substring(audioItem.getTxtPathTrans().lastIndexOf("/") + 1, audioItem.getTxtPathTrans().lastIndexOf("."));
                                            String transExtension = audioItem.getTxtPathTrans().substring(audioItem.getTxtPathTrans().lastIndexOf(".") + 1);
                                            String oldTransFileName = oldTransName + "." + transExtension;
                                            String newTransFileName = "txt_trans_" + inputValue + "." + transExtension;
                                            String newTransFilePath = audioItem.getTxtPathTrans().replace(oldTransFileName, newTransFileName);
                                            if (oldTransFile.renameTo(new File(newTransFilePath))) {
                                                audioItem.setTxtPathTrans(newTransFilePath);
                                            }
                                        }
                                    }
                                    // A single update saves the new title and any paths changed
                                    // above.
                                    audioItem.update(audioItem.getId());
                                    XToastUtils.toast(getResources().getString(R.string.index_editname_dialog_toast));
                                    titleBar.setTitle(inputValue);
                                }
                            }
                            dialog.dismiss();
                        },
                        getResources().getString(R.string.index_editname_dialog_cancal),
                        null);
            }
        });
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    protected void initViews() {
        //隐私协议-2
        // The page is left unless the privacy agreement value is exactly 1.
        if (SettingUtils.isAgreePrivacy() != 1) {
            popToBack();
            return;
        }
        //判断SD卡读写权限
        Bundle bundle = getArguments();
        // getArguments must not be null here; if the "id" key is missing, getInt yields 0.
        id = bundle.getInt("id");
        // Result boxes show text without raising the keyboard; etResult starts visible and the
        // translation hidden, the same state onClickTitle sets.
        etResult.setShowSoftInputOnFocus(false);
        etResultTrans.setShowSoftInputOnFocus(false);
        etResult.setVisibility(View.VISIBLE);
        etResultTrans.setVisibility(View.GONE);
        // With permissions granted it loads at once. While permissionsGranted stays false, onStart
        // requests the permissions and loads on success.
        permissionsGranted = Permission.hasPermissions(getContext(), permissions);
        if (permissionsGranted) {
            initLoad();
        }
    }

    /**
     * 读取音频记录并加载音频文件
     */
    private void initLoad() {
        // If the record cannot be found, an error toast is shown and the page is left before any
        // view setup.
        audioItem = LitePal.find(Audio.class, id);
        if (audioItem == null) {
            XToastUtils.error(getResources().getString(R.string.data_no_exist));
            popToBack();
            return;
        }
        mHandler = new Handler();
        titleBar.setTitle(audioItem.getFileTitle());
        // Both markers share this fragment's onTouch; markerTouchMove tells them apart by view
        // identity.
        sMarker.setOnTouchListener(this);
        eMarker.setOnTouchListener(this);
        AudioService.getInstance().setAudioServiceListener(audioServiceListener);
        // 100 dp in pixels, kept in maskWidth.
        maskWidth = (int) Utils.dip2px(100.0f);
        loadFromFile();
    }

    /**
     * 加载音频文件
     */
    private void loadFromFile() {
        Logger.iTag(TAG, "path=" + audioItem.getFilePath());
        // Also reached after each keep or delete, when audioItem already points at the newly
        // written file.
        mFile = new File(audioItem.getFilePath());
        mLoadingStartTime = System.currentTimeMillis();
        mLoadingLastUpdateTime = System.currentTimeMillis();
        mLoadingKeepGoing = true;
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.progress_dialog_loading);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mLoadingKeepGoing = false;
            }
        });
        mProgressDialog.show();
        final CheapSoundFile.ProgressListener listener = new CheapSoundFile.ProgressListener() {
            public boolean reportProgress(double fractionComplete) {
                long now = System.currentTimeMillis();
                // Limits dialog updates to one per 100 ms or more; e.g. a fraction of 0.42 with
                // the dialog's default max of 100 sets progress 42.
                if (now - mLoadingLastUpdateTime > 100) {
                    mProgressDialog.setProgress((int) (mProgressDialog.getMax() * fractionComplete));
                    mLoadingLastUpdateTime = now;
                }
                // Returning false after a cancel tells the decoder to stop early.
                return mLoadingKeepGoing;
            }
        };
        // Load the sound file in a background thread
        Thread mLoadSoundFileThread = new Thread() {
            public void run() {
                try {
                    mSoundFile = CheapSoundFile.create(mFile.getAbsolutePath(), listener);
                    // A null result is treated as an unsupported format, not as a read error.
                    if (mSoundFile == null) {
                        mProgressDialog.dismiss();
                        // E.g. "clip.XYZ" splits into ["clip", "xyz"], giving the bad-extension
                        // message ending in " xyz"; "clip" alone has one part and gives the
                        // no-extension message.
                        String[] components = mFile.getName().toLowerCase().split("\\.");
                        String errorMessage = components.length < 2 ? getResources().getString(R.string.no_extension_error) : getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        Runnable runnable = new Runnable() {
                            public void run() {
                                handleFatalError("UnsupportedExtension", errorMessage, new Exception());
                            }
                        };
                        mHandler.post(runnable);
                        return;
                    }
                } catch (final Exception e) {
                    // Decode exceptions become a read-error toast, posted to the UI thread through
                    // mHandler.
                    mProgressDialog.dismiss();
                    e.printStackTrace();
                    Logger.iTag(TAG, "ex=" + e.toString());
                    Runnable runnable = new Runnable() {
                        public void run() {
                            handleFatalError("ReadError", getResources().getString(R.string.read_error), e);
                        }
                    };
                    mHandler.post(runnable);
                    return;
                }
                mProgressDialog.dismiss();
                // A cancelled load returns to the previous page rather than showing a half-read
                // file.
                if (mLoadingKeepGoing) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            finishOpeningSoundFile();
                        }
                    };
                    mHandler.post(runnable);
                } else {
                    mHandler.post(() -> popToBack());
                }
            }
        };
        mLoadSoundFileThread.start();
    }

    /**
     * 初始化相关数据
     */
    private void initView() {
        //每像素对应的毫秒数
        onePixelInMillisecs = (totalTime * 1000f) / totleLength;
        //指针位置偏移量（每次移动的像素点累积）
        fPointerOffset = 0;
        // With totalTime 26 s and totleLength 1066 px, the factor above is 26000 / 1066 ≈ 24.39 ms
        // per pixel. Play state is reset here because this also runs on the reload after a keep or
        // delete.
        mIsPlaying = false;
        mBtnPlay.setImageResource(R.drawable.ic_clip_play);
        mCurrentTime.setText("00:00:00");
        mTvStartTime.setText("00:00:00:000");
        // The displayed length uses unrounded milliseconds, so it can differ from totalTime *
        // 1000, which holds whole seconds.
        long duration = Math.round((mSoundFile.getNumFrames() - 0.5) * mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate() * 1000.0);
        mTotalTime.setText(Utils.formatMillSecond(duration));
        // Marker and pointer translations start at the wave layout's left padding, so position 0
        // ms sits at fMarkOffset.
        fMarkOffset = mLayoutWave.getPaddingLeft();
        fWavePadding = mLayoutWave.getPaddingLeft() + mLayoutWave.getPaddingRight();
        //移动到起点
        mLayoutPointer.setTranslationX(fMarkOffset);
        //每100毫秒移动的像素
        fPointerStepX = 1.0f / this.totalTime * this.totleLength / 10;
        //当总长度较大，超过一屏的时候走该方法
        LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mMask.getLayoutParams();
        // fPointerStepX above is pixels per 100 ms: 1066 / 26 / 10 ≈ 4.1, so at 5000 ms the
        // listener puts the pointer about 205 px right of fMarkOffset.
        int winWidth = UIUtils.getScreenWidthInPx(getContext());
        // When the waveform is wider than the screen, each marker starts inset by twice
        // fMarkOffset and the selection covers only the first screen; e.g. fMarkOffset 30 at 24.39
        // ms/px gives mStartPos ≈ 1463 ms.
        if (winWidth < totleLength + mLayoutWave.getPaddingLeft() + mLayoutWave.getPaddingRight()) {
            mStartPos = fMarkOffset * 2 * onePixelInMillisecs;
            mEndPos = (winWidth - fMarkOffset * 2) * onePixelInMillisecs;
            sMarker.setTranslationX(fMarkOffset * 2);
            eMarker.setTranslationX(winWidth - mLayoutWave.getPaddingLeft() - fMarkOffset * 2);
            // The mask spans the gap between the markers, and the mask parent's left padding sets
            // where it starts.
            leftLayoutParams.width = Double.valueOf(eMarker.getTranslationX() - sMarker.getTranslationX()).intValue();
            mMask.setLayoutParams(leftLayoutParams);
            mMaskParent.setPadding(Double.valueOf(fMarkOffset).intValue(), 0, 0, 0);
        } else {
            // When everything fits, the mask covers the whole waveform and the selection is the
            // whole file.
            leftLayoutParams.width = totleLength;
            mMask.setLayoutParams(leftLayoutParams);
            mMaskParent.setPadding(0, 0, 0, 0);
            sMarker.setTranslationX(fMarkOffset);
            eMarker.setTranslationX(totleLength + fMarkOffset);
            mStartPos = 0;
            mEndPos = totalTime * 1000;
        }
        isMoveMaker = false;
    }

    /**
     * 初始化文字转换结果
     */
    private void initText() {
        // Reread from the database on every resume, so text written by FiletextFragment appears
        // when the user returns.
        Audio audio = LitePal.find(Audio.class, id);
        if (audio != null && audio.getId() > 0) {
            if (!StringUtils.isEmpty(audio.getTxtPathTrans())) {
                etResultTrans.getText().clear();
                etResultTrans.append(FileUtils.getFileContent(audio.getTxtPathTrans()));
            }
            // The button label depends only on whether the original transcript path is set.
            if (!TextUtils.isEmpty(audio.getTxtPath())) {
                etResult.getText().clear();
                etResult.append(FileUtils.getFileContent(audio.getTxtPath()));
                btnToChar.setText(getResources().getString(R.string.clip_do_trans_again));
            } else {
                btnToChar.setText(getResources().getString(R.string.clip_do_trans));
            }
        }
    }

    private void finishOpeningSoundFile() {
        // Order matters: timeSize sets totalTime and totleLength, which initView divides by.
        timeSize();
        initView();
        mWaveformView.setSoundFile(mSoundFile);
        mMaxPos = mWaveformView.maxPos();
        // Keeps the end inside the rounded whole-second length.
        if (mEndPos > totalTime * 1000) {
            mEndPos = totalTime * 1000;
        }

        mWaveformView.invalidate();
        mMaskParent.setVisibility(View.VISIBLE);
        sMarker.setVisibility(View.VISIBLE);
        eMarker.setVisibility(View.VISIBLE);
        mLayoutPointer.setVisibility(View.VISIBLE);
    }

    /**
     * 根据音频文件计算时间显示和波形显示的长度
     */
    private void timeSize() {
        // E.g. 1000 frames of 1152 samples at 44100 Hz gives 999.5 * 1152 / 44100 ≈ 26.1, rounded
        // to 26 s.
        totalTime = (int) Math.round(1.0 * (mSoundFile.getNumFrames() - 0.5) * mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate());
        //移除时长刻度尺
        timeLine.removeAllViews();
        int lineWidth = (int) Utils.dip2px(1); //秒之间的分割线距离
        int lineHeight1 = (int) Utils.dip2px(10); //10秒的分割线长度
        int lineHeight2 = (int) Utils.dip2px(5); //秒之间的分割线长度
        int oneSecWidth = (int) Utils.dip2px(6); //一秒的宽度
        boolean isEndShowTime;
        totleLength = totalTime * oneSecWidth;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Short files stretch to fill the screen; e.g. 26 s at 18 px per second is 468 px, so on a
        // 1080 px screen each second becomes 1080 / 26 = 41 px and totleLength 1066.
        if (totleLength < dm.widthPixels && totalTime > 0) { //总长度不足一屏就根据屏幕宽度来调整一秒的宽度
            oneSecWidth = dm.widthPixels / totalTime;

            totleLength = totalTime * oneSecWidth;
        }
        //时长刻度尺文字布局
        LinearLayout llhour = new LinearLayout(getContext());
        llhour.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llhour.setLayoutParams(para);
        //时长刻度尺刻度线布局
        LinearLayout llsec = new LinearLayout(getContext());
        llsec.setOrientation(LinearLayout.HORIZONTAL);
        para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llsec.setLayoutParams(para);
        RelativeLayout rl = new RelativeLayout(getContext());
        //每秒画一个
        for (int i = 0; i <= totalTime; i++) {
            int width = oneSecWidth;
            int height = lineHeight2;
            isEndShowTime = false;
            if (i % 10 == 0) {
                int textWidth = oneSecWidth * 10;
                height = lineHeight1;
                // Near the end the label box narrows to the remaining seconds; with fewer than 6
                // left, the label is placed right-aligned in the previous group rather than
                // starting a new one.
                if (totalTime - i < 10) {
                    textWidth = oneSecWidth * (totalTime - i);
                    if (totalTime - i < 6) {
                        isEndShowTime = true;
                    }
                }
                //秒的文字显示
                TextView afterTime = new TextView(getContext());
                //设置文字大小，参数需要为float类型，请注意
                afterTime.setTextSize(5.0f);
                afterTime.setText(Utils.formatSecond(i));
                afterTime.setTextColor(Color.rgb(204, 204, 204));
                // E.g. 43 s: the "40" label has 3 seconds left, so it goes right-aligned into the
                // "30" group and shows at that group's right edge.
                if (!isEndShowTime) {
                    rl = new RelativeLayout(getContext());
                    para = new LinearLayout.LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
                    rl.setLayoutParams(para);
                    //文字居左显示
                    RelativeLayout.LayoutParams paraLeftText = new RelativeLayout.LayoutParams(oneSecWidth * 5, LayoutParams.WRAP_CONTENT);
                    paraLeftText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    afterTime.setLayoutParams(paraLeftText);
                    rl.addView(afterTime);
                    llhour.addView(rl);
                } else {
                    RelativeLayout.LayoutParams paraRightText = new RelativeLayout.LayoutParams(oneSecWidth * 5, LayoutParams.WRAP_CONTENT);
                    paraRightText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    afterTime.setLayoutParams(paraRightText);
                    //文字居右显示
                    afterTime.setGravity(Gravity.RIGHT);
                    rl.addView(afterTime);
                }
            }
            // The final tick is 1 dp wide and full height.
            if (i == totalTime) {
                //最后一秒显示
                if (totalTime % 10 >= 7) {
                    TextView lastTime = new TextView(getContext());
                    lastTime.setTextSize(5.0f);
                    lastTime.setText(Utils.formatSecond(i));
                    lastTime.setTextColor(Color.rgb(204, 204, 204));
                    RelativeLayout.LayoutParams paraRightText = new RelativeLayout.LayoutParams(oneSecWidth * 5, LayoutParams.WRAP_CONTENT);
                    paraRightText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    lastTime.setLayoutParams(paraRightText);
                    //文字居右显示
                    lastTime.setGravity(Gravity.RIGHT);
                    rl.addView(lastTime);
                }
                width = lineWidth;
                height = lineHeight1;
            }
            LinearLayout llLine = new LinearLayout(getContext());
            llLine.setOrientation(LinearLayout.HORIZONTAL);
            para = new LinearLayout.LayoutParams(width, height);
            llLine.setLayoutParams(para);
            llLine.setGravity(Gravity.LEFT);
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(1, height));
            //分割线颜色
            view.setBackgroundColor(Color.rgb(204, 204, 204));
            llLine.addView(view);
            llsec.addView(llLine);
        }
        // Ticks row first, then labels below it.
        timeLine.addView(llsec);
        timeLine.addView(llhour);
    }

    /**
     * 点击切换文字转换结果控件
     */
    @OnClick(R.id.clip_target_language)
    public void onClickTitle() {
        // Shows the original transcript and highlights its tab; nothing happens if it is already
        // shown.
        if (etResult.getVisibility() == View.GONE) {
            txtTarget.setBackground(getResources().getDrawable(R.drawable.bg_import_file_selected));
            txtTrans.setBackground(getResources().getDrawable(R.drawable.bg_import_file_transparent));
            etResult.setVisibility(View.VISIBLE);
            etResultTrans.setVisibility(View.GONE);
        }
    }

    /**
     * 点击切换文字转换结果控件
     */
    @OnClick(R.id.clip_trans_language)
    public void onClickTitleFiles() {
        // Shows the translation and highlights its tab; nothing happens if it is already shown.
        if (etResultTrans.getVisibility() == View.GONE) {
            txtTarget.setBackground(getResources().getDrawable(R.drawable.bg_import_file_transparent));
            txtTrans.setBackground(getResources().getDrawable(R.drawable.bg_import_file_selected));
            etResult.setVisibility(View.GONE);
            etResultTrans.setVisibility(View.VISIBLE);
        }
    }

    public void markerTouchStart(View marker, float x) {
        // Only records the press position; markerTouchMove measures every later move from it.
        mTouchStart = x;
    }

    /**
     * 滑动触发事件
     *
     * @param marker
     * @param x
     */
    public void markerTouchMove(View marker, float x) {
        // x is relative to the marker view, which moves with each accepted step, so this
        // difference is how far the finger has moved past the marker since the last step.
        float delta = x - mTouchStart;
        int deltaInt = (int) delta;
        // Moves under one pixel are ignored and do not set isMoveMaker.
        if (deltaInt == 0) {
            return;
        }
        if (!isMoveMaker) {
            isMoveMaker = true;
        }
        //可视化坐标轴长度
        int distance = mLayoutWave.getWidth() - mLayoutWave.getPaddingLeft();
        // Any drag pauses playback first.
        AudioService.getInstance().Pause();
        if (marker == sMarker) {
            int markerX = (int) sMarker.getTranslationX() + deltaInt;

            // The start marker moves only if it stays left of the end marker's midpoint, is not
            // negative and does not pass the wave layout's inner width.
            if (markerX < eMarker.getTranslationX() - eMarker.getWidth() / 2 && markerX >= 0 && markerX <= distance) { //判断移动的距离不能小于0和大于可视化坐标轴
                LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mMask.getLayoutParams();
                // Moving the start marker right by delta shrinks the mask by delta; the width is
                // then capped by the end marker position and the wave width.
                int width = leftLayoutParams.width - deltaInt;
                if (width >= (eMarker.getTranslationX() - fMarkOffset)) { //不能大于eMarker
                    width = (int) (eMarker.getTranslationX() - fMarkOffset);
                }
                if (width >= mLayoutWave.getWidth() - fWavePadding) { //不能大于最大宽度
                    width = mLayoutWave.getWidth() - fWavePadding;
                }
                leftLayoutParams.width = width;
                mMask.setLayoutParams(leftLayoutParams);
                // The mask parent's padding follows the start marker, never going below 0.
                int padding = mMaskParent.getPaddingLeft() + deltaInt;
                if (padding < 0) {
                    padding = 0;
                }
                mMaskParent.setPadding(padding, 0, 0, 0);
                sMarker.setTranslationX(mMaskParent.getPaddingLeft() + fMarkOffset);
                float distanceTmp = sMarker.getTranslationX() - fMarkOffset > 0 ? sMarker.getTranslationX() - fMarkOffset : 0;
                // E.g. a translation of 150 with fMarkOffset 30 at 24.39 ms/px gives (150 - 30) *
                // 24.39 ≈ 2927 ms.
                mStartPos = distanceTmp * onePixelInMillisecs; //根据移动的距离获取对应的时长
                Logger.iTag(TAG, "sMarker=========mStartPos=" + mStartPos + ";mEndPos=" + mEndPos);
            } else {
                // Past the left edge only mStartPos is zeroed; the marker stays where it was.
                if (markerX < 0) {
                    mStartPos = 0;
                }
            }
            mTvStartTime.setText(Utils.formatMillSecond(Double.valueOf(mStartPos).longValue()));
        } else {
            int markerX = (int) eMarker.getTranslationX() + deltaInt;
            // The end marker moves only if it stays right of the start marker's midpoint and
            // within the wave layout's inner width.
            if (markerX > sMarker.getTranslationX() + sMarker.getWidth() / 2 && markerX > 0 && markerX <= distance) {
                LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mMask.getLayoutParams();
                // Moving right by delta widens the mask by delta; the end marker is then placed at
                // the mask's right edge.
                int width = leftLayoutParams.width + deltaInt;
                leftLayoutParams.width = width;
                mMask.setLayoutParams(leftLayoutParams);
                float offset = leftLayoutParams.width + mMaskParent.getPaddingLeft() + fMarkOffset;
                eMarker.setTranslationX(offset);
                float distanceTmp = eMarker.getTranslationX() - fMarkOffset > 0 ? eMarker.getTranslationX() - fMarkOffset : 0;
                mEndPos = distanceTmp * onePixelInMillisecs;
                Logger.iTag(TAG, "eMarker=========mStartPos=" + mStartPos + ";mEndPos=" + mEndPos);
            } else {
                // Outside the range the marker stays put, but the time snaps to 0 or to the full
                // length.
                if (markerX < 0) {
                    mEndPos = 0;
                }
                if (markerX > distance) {
                    mEndPos = totalTime * 1000;
                }
            }
            mTotalTime.setText(Utils.formatMillSecond(Double.valueOf(mEndPos).longValue()));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //不接受父控件滑动
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Asks the marker's ancestors, such as the scroll view, not to intercept, so horizontal
        // drags reach the marker.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                markerTouchStart(v, event.getX());
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                markerTouchMove(v, event.getX());
                break;
        }
        // Returning false leaves the ImageButton's own touch handling in place.
        return false;
    }

    /**
     * 播放控制
     */
    @OnClick(R.id.clip_btn_play)
    public void play() {
        // 播放位置在起始标记之前时从起始位置播放
        if (iCurrentTime < mStartPos) {
            iCurrentTime = (int) mStartPos;
        }
        // Toggles play and pause from iCurrentTime.
        AudioService.getInstance().playOrPause(audioItem, iCurrentTime);
    }

    /**
     * 保留/删除部分音频
     *
     * @param type 操作类型 1-保留 2-删除
     */
    private void dealAudio(final int type) {
        // Only 1 (keep) and 2 (delete) are accepted.
        if (type != 1 && type != 2) {
            XToastUtils.error(getResources().getString(R.string.error_clip_do));
            return;
        }
        // The range is checked against the rounded whole-second length before anything is written.
        if (mStartPos >= 0 && mEndPos > 0 && mStartPos < mEndPos && mEndPos <= totalTime * 1000) {
            String startTime = Utils.formatSecondShort(Double.valueOf(mStartPos / 1000).intValue());
            String endTime = Utils.formatSecondShort(Double.valueOf(mEndPos / 1000).intValue());
            String msgHead = "";
            if (type == 1) {
                msgHead = String.format(getString(R.string.edit_dialog_confirm_tip_stay), startTime, endTime);
            } else if (type == 2) {
                msgHead = String.format(getString(R.string.edit_dialog_confirm_tip_delete), startTime, endTime);
            }
            DialogLoader.getInstance().showConfirmDialog(getContext(),
                    msgHead,
                    getString(R.string.dialog_confirm_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mProgressDialog = new ProgressDialog(getContext());
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setTitle(getResources().getString(R.string.doing_dialog_title));
                            mProgressDialog.setIndeterminate(true);
                            mProgressDialog.setCancelable(false);
                            mProgressDialog.show();
                            // Output goes to the app data folder as "deal_" + epoch seconds + "_"
                            // + the original file name.
                            final String outPath = U.getDataDirectory(getContext()) + "deal_" + String.valueOf(new Date().getTime() / 1000) + "_" + audioItem.getFilePath().substring(audioItem.getFilePath().lastIndexOf("/") + 1);
                            // The waveform view converts the millisecond bounds to frame indexes
                            // for the writer.
                            final int startFrame = mWaveformView.millisecsToFrames(mStartPos);
                            final int endFrame = mWaveformView.millisecsToFrames(mEndPos);
                            // Length saved on the record: keeping gives end - start, deleting
                            // gives total - (end - start); e.g. 60 s with 10000 to 25000 ms gives
                            // 15000 ms kept or 45000 ms left.
                            final int duration = (int) ((type == 1 ? mEndPos : totalTime * 1000) - (type == 1 ? mStartPos : (mEndPos - mStartPos)));
                            Thread th = new Thread() {
                                public void run() {
                                    File newFile = new File(outPath);
                                    try {
                                        if (type == 1) {
                                            // WriteFile gets a frame count (end - start) as its
                                            // third argument, while WriteFileWithoutRange below
                                            // gets the end frame itself.
                                            mSoundFile.WriteFile(newFile, startFrame, endFrame - startFrame);
                                        } else if (type == 2) {
                                            mSoundFile.WriteFileWithoutRange(newFile, startFrame, endFrame);
                                        }
                                        CheapSoundFile.ProgressListener listener = new CheapSoundFile.ProgressListener() {
                                            public boolean reportProgress(double frac) {
                                                // Do nothing
                                                return true; // Keep going
                                            }
                                        };
                                        // Decodes the new file once, with a listener that never
                                        // cancels; the result is not kept, but a parse failure is
                                        // handled by the catch below.
                                        CheapSoundFile.create(outPath, listener);
                                    } catch (Exception e) {
                                        mProgressDialog.dismiss();
                                        String errorMessage = getResources().getString(R.string.write_error);
                                        // A full disk gets its own message; the exception is
                                        // dropped for that case.
                                        if ("No space left on device".equals(e.getMessage())) {
                                            errorMessage = getResources().getString(R.string.no_space_error);
                                            e = null;
                                        }
                                        final Exception finalException = e;
                                        final String finalMessage = errorMessage;
                                        Runnable runnable = new Runnable() {
                                            public void run() {
                                                handleFatalError("WriteError", finalMessage, finalException);
                                            }
                                        };
                                        mHandler.post(runnable);
                                        return;
                                    }
                                    mProgressDialog.dismiss();
                                    Runnable runnable = new Runnable() {
                                        public void run() {
                                            //删除文字转换文件
                                            try {
                                                // A null transcript path throws here; the empty
                                                // catch lets the record update go on.
                                                File txtFile = new File(audioItem.getTxtPath());
                                                if (txtFile.exists()) {
                                                    txtFile.delete();
                                                }
                                            } catch (Exception e) {

                                            }
                                            //更新编辑文件为新文件
                                            audioItem.setFilePath(outPath);
                                            // The record now names the new file; the previous file
                                            // is left on disk.
                                            audioItem.setTimes(duration);
                                            audioItem.setFileLength(newFile.length());
                                            audioItem.update(audioItem.getId());
                                            AudioService.getInstance().setResetFile(true);
                                            // Reloads from the new path, rebuilding the ruler,
                                            // markers and waveform.
                                            loadFromFile();
                                            XToastUtils.success(getResources().getString(R.string.success_clip));
                                        }
                                    };
                                    mHandler.post(runnable);
                                }
                            };
                            th.start();
                        }
                    },
                    getString(R.string.dialog_confirm_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.err_clip_selectarea), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据选定的语音保留
     */
    @OnClick(R.id.clip_btn_stay)
    public void stay() {
        UMEvent("clip_stay");
        dealAudio(1);
    }

    /**
     * 根据选定的语音删除
     */
    @OnClick(R.id.clip_btn_delete)
    public void delete() {
        UMEvent("clip_delete");
        dealAudio(2);
    }

    /**
     * 快退10秒
     */
    @OnClick(R.id.clip_btn_pre)
    public void pre() {
        // Seeks 10 s back; the service keeps the position between the markers and returns it.
        iCurrentTime = AudioService.getInstance().seekToLimit(-10000, (int) mStartPos, (int) mEndPos);
    }

    /**
     * 快进10秒
     */
    @OnClick(R.id.clip_btn_next)
    public void next() {
        // Seeks 10 s forward within the markers, storing the position the service returns.
        iCurrentTime = AudioService.getInstance().seekToLimit(10000, (int) mStartPos, (int) mEndPos);
    }

    /**
     * 跳到起始标记
     */
    @OnClick(R.id.clip_btn_prefile)
    public void prefile() {
        iCurrentTime = (int) mStartPos;
        // Pauses before seeking so playback does not go on from the start marker.
        AudioService.getInstance().Pause();
        AudioService.getInstance().seekTo(iCurrentTime);
    }

    /**
     * 跳到结束标记
     */
    @OnClick(R.id.clip_btn_nextfile)
    public void nextfile() {
        iCurrentTime = (int) mEndPos;
        // Pauses before seeking so playback does not go on past the end marker.
        AudioService.getInstance().Pause();
        AudioService.getInstance().seekTo((int) mEndPos);
    }

    /**
     * 音频分享
     */
    @OnClick(R.id.clip_btn_share)
    public void share() {
        UMEvent("clip_share");
        // Shares whatever file the record points to, which after a keep or delete is the new file.
        ShareUtil.shareFile(getContext(), audioItem.getFilePath());
    }

    /**
     * 文字复制
     */
    @OnClick(R.id.clip_btn_copy)
    public void copy() {
        // Returns early when etResult is empty, before touching the clipboard.
        if (TextUtils.isEmpty(etResult.getText())) {//判判断内容是否为空
            return;
        }
        UMEvent("clip_copy");
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whichever text box is visible.
        if (etResult.getVisibility() == View.VISIBLE) {
            cm.setPrimaryClip(ClipData.newPlainText("Label", etResult.getText()));//将内容防止到剪贴板中
            XToastUtils.success(getString(R.string.edit_copy_success));
        } else if (etResultTrans.getVisibility() == View.VISIBLE) {
            cm.setPrimaryClip(ClipData.newPlainText("Label", etResultTrans.getText()));//将内容防止到剪贴板中
            XToastUtils.success(getString(R.string.edit_copy_success));
        }
    }

    /**
     * 发生了异常
     *
     * @param where
     * @param details
     * @param e
     */
    private void handleFatalError(final CharSequence where, final String details, final Exception e) {
        // Shows only details as an error toast.
        XToastUtils.error(details);
    }

    /**
     * 播放状态监听
     */
    private AudioServiceListener audioServiceListener = new AudioServiceListener() {
        @Override
        public void onCurrentTimeChanged(final int iCurrentTime, final int totalTime) {
            // Updates that come before a file is decoded are ignored.
            if (EditFragment.this.totalTime <= 0) {
                return;
            }
            // The views are checked for null before use.
            if (mCurrentTime != null && mLayoutPointer != null) {
                mCurrentTime.setText(Utils.formatSecond(iCurrentTime / 1000));
                // E.g. at 5000 ms with 4.1 px per 100 ms, the pointer sits at 4.1 * 50 +
                // fMarkOffset ≈ 205 px past the origin.
                mLayoutPointer.setTranslationX((fPointerStepX * iCurrentTime) / 100.0f + fMarkOffset);
                EditFragment.this.iCurrentTime = iCurrentTime;
                // Loop mode: once a marker has been dragged, passing the end marker pauses
                // playback and returns to the start marker.
                if (iCurrentTime > mEndPos && isMoveMaker) {
                    EditFragment.this.iCurrentTime = (int) mStartPos;
                    AudioService.getInstance().Pause();
                    AudioService.getInstance().seekTo((int) mStartPos);
                }
            }
        }

        @Override
        public void onPlayStateChanged(final int iCurrentPlayState) {
            if (mBtnPlay != null) {
                // States 0 and 2 show the play icon; state 0 also sends the pointer and time back
                // to the start. Any other state shows pause.
                if (iCurrentPlayState == 0 || iCurrentPlayState == 2) {
                    mIsPlaying = false;
                    mBtnPlay.setImageResource(R.drawable.ic_clip_play);
                    if (iCurrentPlayState == 0) {
                        mLayoutPointer.setTranslationX(fMarkOffset);
                        mCurrentTime.setText("00:00:00");
                    }
                } else {
                    mIsPlaying = true;
                    mBtnPlay.setImageResource(R.drawable.ic_clip_pause);
                }
            }
        }

        /**
         * 快进、快退事件
         * @param iCurrentTime
         */
        @Override
        public void onSeeked(final int iCurrentTime) {
            // Moves the time label and pointer without changing iCurrentTime, which the seek
            // buttons set from their own return value.
            if (mCurrentTime != null) {
                mCurrentTime.setText(Utils.formatSecond(iCurrentTime / 1000));
            }
            if (mLayoutPointer != null) {
                mLayoutPointer.setTranslationX((fPointerStepX * iCurrentTime) / 100.0f + fMarkOffset);
            }
        }
    };

    /**
     * 文字转换
     */
    @OnClick(R.id.clip_btn_tochar)
    public void clickToChar() {
        // Opens the transcription page only when a network is available.
        if (Utils.isNetworkConnected(getContext())) {
            openNewPage(FiletextFragment.class, "id", audioItem.getId());
        } else {
            XToastUtils.toast(getResources().getString(R.string.public_network_connect_tip));
        }
    }

    private void showToast(final String msg) {
        // Posts to the UI thread so worker threads can call it.
        XUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XToastUtils.info(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            // Frees the shared player when the page is destroyed, logging any exception instead of
            // letting it stop teardown.
            AudioService.getInstance().release();
        } catch (Exception e) {
            Logger.eTag(TAG, e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * 动态权限判断
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start until loading has begun. The request is made on the UI thread after a
        // 100 ms sleep on a worker thread. On success, permissionsGranted is set so later starts
        // skip it.
        if (!permissionsGranted) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The wait runs on a worker thread so the UI thread does not block.
                        Thread.sleep(100);
                        XUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Permission.multiplePermissions(layoutRoot, new PermissionListener() {
                                    @Override
                                    public void onCallback(boolean success) {
                                        // Refusal leaves the page; success loads the record and
                                        // marks permissions granted so later starts skip the
                                        // request.
                                        if (!success) {
                                            XToastUtils.info(getResources().getString(R.string.refuse_permissions));
                                            popToBack();
                                        } else {
                                            initLoad();
                                            permissionsGranted = true;
                                        }
                                    }
                                }, permissions);
                            }
                        });
                    } catch (InterruptedException e) {
                        Logger.eTag(TAG, e);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both transcripts, as they may change on other pages.
        initText();
    }

    /**
     * 回到桌面不释放
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses only in state 1; other states are left alone, and the player is not released.
            if (AudioService.getInstance().getState() == 1) {
                AudioService.getInstance().Pause();
            }
        } catch (Exception e) {
            Logger.eTag(TAG, e.getMessage());
        }
    }
}
