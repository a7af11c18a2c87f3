/*
 * Drives a record screen: it toggles recording through the shared RecordManager, shows a running
 * hh:mm:ss clock, and on finish either saves the take as an Audio row and opens EditFragment, or
 * deletes the take's files. A Timer thread adds 1000 to mTimeCounter each second and posts message
 * 1 to mHandler, which redraws the clock on the handler's thread. Button clicks and the back key
 * set the flags isStart, isPause, isEnd, isDelete, isReload and isClosePage, then call
 * doStartPause or doEnd. The RecordListener's onResult reads those flags later to decide whether
 * to save or delete. Recording setup waits until both permissions are granted, so initRecord must
 * run before the first start.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.record.RecordHelper;
import com.jallenex.audiotool.core.record.RecordListener;
import com.jallenex.audiotool.core.record.RecordManager;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.inter.FragmentBackListener;
import com.jallenex.audiotool.inter.PermissionListener;
import com.jallenex.audiotool.utils.Permission;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.AudioView;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * 录音工具页面
 */
@Page
public class RecordFragment extends BaseFragment {
    private static final String TAG = RecordFragment.class.getSimpleName();
    /**
     * Index 3 is the only entry read, in initViews, to pick the waveform style.
     */
    private static final String[] STYLE_DATA = new String[]{
            "STYLE_ALL",
            "STYLE_NOTHING",
            "STYLE_WAVE",
            "STYLE_HOLLOW_LUMP"
    };

    /**
     * Both must be granted before initRecord runs; the same array feeds the check and the request.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @BindView(R.id.realtime_audioView)
    AudioView audioView;
    @BindView(R.id.record_tv_hour)
    TextView tvHour;
    @BindView(R.id.record_tv_minute)
    TextView tvMinute;
    @BindView(R.id.record_tv_second)
    TextView tvSecond;
    @BindView(R.id.realtime_iv_reload)
    ImageView ivReload;
    @BindView(R.id.record_btn_record)
    ImageButton btnRecord;
    @BindView(R.id.realtime_iv_ok)
    ImageView ivOk;
    /**
     * True once both permissions are held; until then a record click asks for them first.
     */
    private boolean permissionsGranted = false;
    /**
     * True while recording should run; doStartPause flips it and the timer task counts only while
     * it is set.
     */
    private boolean isStart = false;
    /**
     * Cleared only by doEnd, so after one pause every later start in the same take goes through
     * resume.
     */
    private boolean isPause = false;
    /**
     * When true, setButtonState hides the reload and ok buttons.
     */
    private boolean isReload = false;
    /**
     * Set only by the back dialog's "no" path; makes onResult release and leave the page after
     * deleting files.
     */
    private boolean isClosePage = false;

    /**
     * Nulled whenever it is cancelled, because a cancelled Timer rejects new tasks and
     * timerCounter must build a fresh one.
     */
    private Timer timer_speed;
    /**
     * False from the first start or pause until a take is saved or discarded; funBack asks for
     * confirmation while it is false.
     */
    private boolean isSave = true;

    final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Elapsed milliseconds of the current take; -1 means no take, and then the clock shows
     * 00:00:00 and the timer task does not count.
     */
    private int mTimeCounter = -1;
    /**
     * Absolute paths of result files for the current take, without duplicates; deleted on discard
     * and cleared on save.
     */
    private List<String> tempPaths = new ArrayList<>();

    /**
     * Set by reload and by the back dialog's "no"; makes onResult delete tempPaths instead of
     * saving.
     */
    private boolean isDelete = false;
    /**
     * Set by doEnd and cleared by doPlay; onResult saves a take only while it is set and isDelete
     * is not.
     */
    private boolean isEnd = false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; the timer thread must not touch views itself.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Views are nulled when the bindings are cleared, and a tick can still arrive
                    // after that.
                    if (tvHour != null && tvMinute != null && tvSecond != null) {
                        if (mTimeCounter == -1) {
                            tvHour.setText("00");
                            tvMinute.setText("00");
                            tvSecond.setText("00");
                        } else {
                            // Milliseconds are cut to whole seconds: 65400 gives 65, shown as
                            // 00:01:05.
                            formatSecond(mTimeCounter / 1000);
                        }
                    }
            }

        }

    };

    /**
     * Each start and resume runs this on the caller. It only schedules a new TimerTask.
     */
    private Runnable timerCounter = new Runnable() {

        @Override
        public void run() {
            try {
                // doPlay, doEnd and release cancel and null the timer, so each start or resume
                // needs a new one here.
                if (timer_speed == null) {
                    timer_speed = new Timer();
                }
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Ticks add nothing once doEnd resets the counter to -1 or isStart is
                        // cleared.
                        if (mTimeCounter != -1 && isStart) {
                            mTimeCounter += 1000;
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                };

                // The first tick runs after 1000 ms, then every 1000 ms. Each tick
                // adds 1000 only while isStart is set and the counter is not -1.
                timer_speed.schedule(task, 1000, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected TitleBar initTitle(String title, View.OnClickListener listener) {
        // The title bar's back button goes through the same confirmation as the hardware back key.
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funBack();
            }
        };
        return super.initTitle(getResources().getString(R.string.record_head_title), backClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initViews() {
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

        audioView.setStyle(AudioView.ShowStyle.getStyle(STYLE_DATA[3]), audioView.getDownStyle());
        // 权限检查判断
        permissionsGranted = Permission.hasPermissions(getContext(), permissions);
        // Without permission, setup is put off until the first record click gets the grant.
        if (permissionsGranted) {
            initRecord();
            clearTime();
        }
    }

    private void clearTime() {
        if (tvHour != null && tvMinute != null && tvSecond != null) {
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
        }
    }

    private void formatSecond(int time) {
        // Example: 3725 s gives hour 1, minute 62 - 60 = 2, second 3725 - 120 - 3600 = 5, shown as
        // 01:02:05. Hours of 100 or more print all their digits.
        Integer hour = time / 3600;
        Integer minute = time / 60 - hour * 60;
        Integer second = time - minute * 60 - hour * 60 * 60;
        if (hour > 0) {
            if (hour >= 10) {
                tvHour.setText(String.valueOf(hour));
            } else {
                tvHour.setText("0" + hour);
            }
        } else {
            tvHour.setText("00");
        }

        if (minute > 0) {
            if (minute >= 10) {
                tvMinute.setText(String.valueOf(minute));
            } else {
                tvMinute.setText("0" + minute);
            }
        } else {
            tvMinute.setText("00");
        }

        if (second >= 10) {
            tvSecond.setText(String.valueOf(second));
        } else {
            tvSecond.setText("0" + second);
        }
    }

    /**
     * 初始化录音控件
     */
    private void initRecord() {
        // The manager is a shared singleton, so the config, output directory and listener set here
        // replace any set elsewhere.
        recordManager.init(AudioToolApp.getInstance());
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT)); // PCM编码保存文件

        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));

        // The directory sits under the external storage root, which is why write permission is
        // requested with the microphone.
        String recordDir = String.format(Locale.getDefault(), "%s/Record/audiorec/", Environment.getExternalStorageDirectory().getAbsolutePath());
        recordManager.changeRecordDir(recordDir);

        recordManager.setRecordListener(new RecordListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                Logger.iTag(TAG, String.format("onStateChange %s", state.name()));
                if (btnRecord != null)
                    switch (state) {
                        case PAUSE:
                        case IDLE:
                            btnRecord.setImageResource(R.drawable.ic_microphone_icon);
                            break;
                        case RECORDING:
                            btnRecord.setImageResource(R.drawable.ic_clip_pause);
                            break;
                    }
            }

            @Override
            public void onError(String error) {
                Logger.iTag(TAG, String.format("onError %s", error));
            }

            @Override
            public void onData(byte[] datas) {
                // Each chunk of audio bytes redraws the live waveform; a null view is skipped once
                // bindings are cleared.
                if (audioView != null) audioView.setWaveData(datas);
            }

            @Override
            public void onResult(File result) {
                String path = result.getAbsolutePath();
                Logger.iTag(TAG, "录音文件：" + path);
                if (!tempPaths.contains(path)) {
                    tempPaths.add(path);
                }
                // A discard wins over a save: every path of the take is deleted, even though the
                // newest result was just added.
                if (isDelete) {
                    for (String f : tempPaths) {
                        File file = new File(f);
                        if (file.exists()) file.delete();
                    }
                    tempPaths.clear();
                    isSave = true;
                    XToastUtils.toast(R.string.record_clear_msg);
                    // On the back dialog's "no" path, the recorder is released only here, once the
                    // file is handled, and the page closes.
                    if (isClosePage) {
                        RecordFragment.this.release();
                        RecordFragment.this.popToBack();
                    }
                } else if (isEnd && !isDelete) {
                    Audio audio = new Audio();
                    result.lastModified();
                    audio.setFilePath(path);
                    audio.setFileTitle(getResources().getString(R.string.record_data_title));
                    audio.setIsUpload(0);
                    audio.setFileLength(result.length());
                    audio.setFileSource(0);
                    audio.setFormat("WAV");
                    audio.setIsDefault(0);
                    // Stored in milliseconds; it is the counter's value when the result arrives,
                    // before the reset below.
                    audio.setTimes(mTimeCounter);
                    audio.setCreateTime(new Date());
                    audio.save();
                    mTimeCounter = -1;
                    clearTime();
                    tempPaths.clear();
                    // 清理无效的音频文件
                    clearInvalidAudio();

                    // The row saved above is taken to be the last one, and its id is handed to
                    // EditFragment.
                    Audio lastAudio = LitePal.findLast(Audio.class);
                    XToastUtils.toast(R.string.record_save_msg);
                    isSave = true;
                    openNewPage(EditFragment.class, "id", lastAudio.getId());
                    popToBack();
                }
            }
        });
    }

    /**
     * 设置按钮状态
     */
    private void setButtonState() {
        // Either view is null after the bindings are cleared; nothing is changed then.
        if (ivReload == null || ivOk == null) return;
        if (isReload) {
            ivReload.setVisibility(View.GONE);
            ivOk.setVisibility(View.GONE);
        } else {
            ivReload.setVisibility(View.VISIBLE);
            ivOk.setVisibility(View.VISIBLE);
        }
    }

    // 录音结束
    private void doEnd(boolean clearAudio) {
        // A failed stop only shows an error; the flags and timer below are still reset so the
        // screen returns to idle.
        if (!recordManager.stop()) {
            XToastUtils.error(R.string.record_stop_error);
        }
        isEnd = true;
        isPause = false;
        isStart = false;
        if (timer_speed != null) {
            timer_speed.cancel();
            timer_speed = null;
        }
        // The false case comes from reload, whose waveform is cleared after 500 ms; paths that
        // pass true leave it as it is.
        if (audioView != null && !clearAudio)
            audioView.postDelayed(() -> {
                if (audioView != null) audioView.setWaveData(null);
            }, 500);
        setButtonState();
        clearTime();
    }

    // 开始或暂停录音
    private void doPlay() {
        // Any start or pause begins a take that is neither ended nor discarded, so a pending
        // onResult for it neither saves nor deletes.
        isDelete = false;
        isEnd = false;

        // A new take starts counting from 0; a paused take keeps its counter.
        if (mTimeCounter == -1) mTimeCounter = 0;
        // isStart has already been flipped by doStartPause, so false here means the user paused.
        if (!isStart) {
            recordManager.pause();
            isPause = true;
            if (timer_speed != null) {
                timer_speed.cancel();
                timer_speed = null;
            }
        } else {
            if (isPause) {
                recordManager.resume();
            } else {
                if (!recordManager.start()) {
                    XToastUtils.error(R.string.record_start_error);
                }
            }
            // The timer is built again on each start and resume because the pause branch cancels
            // it.
            timerCounter.run();
        }
    }

    private void doStartPause() {
        if (isStart) {
            isStart = false;
        } else {
            isStart = true;
        }
        doPlay();
        setButtonState();
        // Any start or pause marks the take unsaved, so leaving the page asks for confirmation.
        isSave = false;
    }


    private void release() {
        // Called from onDestroy and from the delete path of onResult, so it may run more than
        // once; errors are only logged.
        try {
            isPause = true;
            isStart = false;
            if (timer_speed != null) {
                timer_speed.cancel();
                timer_speed = null;
            }
            if (recordManager != null) {
                recordManager.release();
            }
        } catch (Exception e) {
            Logger.eTag(TAG, e.getMessage());
        }
    }

    private void funBack() {
        UMEvent("record_back");
        // Confirmation is needed while unsaved, while recording, or while result files of the take
        // exist.
        if (!isSave || isStart || tempPaths.size() > 0) {
            DialogLoader.getInstance().showConfirmDialog(
                    getContext(),
                    getResources().getString(R.string.record_back_confirm_tip),
                    getResources().getString(R.string.dialog_confirm_yes),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // "Yes" keeps the take: with isDelete false, a result that arrives after
                        // doEnd sets isEnd is saved, which then opens the editor.
                        isDelete = false;
                        isReload = true;
                        doEnd(true);
                    },
                    getResources().getString(R.string.dialog_confirm_no),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // "No" discards the take and asks onResult to close the page once the
                        // files are deleted.
                        mTimeCounter = -1;
                        isDelete = true;
                        isReload = true;
                        isClosePage = true;
                        doEnd(true);
                    }
            );
        } else {
            release();
            popToBack();
        }
    }

    @OnClick({R.id.realtime_iv_reload, R.id.record_btn_record, R.id.realtime_iv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.realtime_iv_reload:
                UMEvent("record_ok");
                // Reload ends the take and throws it away; the counter goes back to -1 so the
                // clock stays at zero.
                mTimeCounter = -1;
                isDelete = true;
                isReload = true;
                doEnd(false);
                break;
            case R.id.record_btn_record:
                UMEvent("record_play");
                // The first record click without permission asks for it; a refusal closes the
                // page, and a grant sets up recording and starts at once.
                if (!permissionsGranted) {
                    Permission.multiplePermissions(getContext(),
                            new PermissionListener() {
                                @Override
                                public void onCallback(boolean isSuccess) {
                                    if (!isSuccess) {
                                        XToastUtils.info(getResources().getString(R.string.refuse_permissions));
                                        RecordFragment.this.popToBack();
                                    } else {
                                        permissionsGranted = true;
                                        initRecord();
                                        clearTime();
                                        // Showing the reload and ok buttons requires isReload
                                        // false before doStartPause calls setButtonState.
                                        isReload = false;
                                        doStartPause();
                                    }
                                }
                            }, permissions);
                } else {
                    isReload = false;
                    doStartPause();
                }
                break;
            case R.id.realtime_iv_ok:
                UMEvent("record_ok");
                // Ok ends the take for saving; onResult writes the Audio row once the result file
                // arrives.
                isDelete = false;
                isReload = true;
                doEnd(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the page stops the clock and releases the shared recorder.
        release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
