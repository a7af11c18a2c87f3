/*
 * Floating control for a screen-recording speech translation session. It can be dragged around the
 * screen and opens a four-button menu that drives a Translator. Play first fetches the user's
 * remaining member time from the server, then starts or pauses the session. Save asks the
 * translator to stop with status 2; the stop callback then writes the recognized and translated
 * text next to the audio file and stores an Audio record. While recording, a one-second Timer adds
 * to the elapsed counter and to can_reduce_second, which is guarded by lock_can_reduce_second.
 * That charge is sent to the server on a fixed interval and when recording ends; any amount that
 * cannot be sent is handed to ApiService.setreduceVipmm. On the next construction,
 * synchronizeVipmm sends any pending amount read from shared preferences. Every UI change runs on
 * the main thread, posting through XUtil when isMainLooper is false.
 */
package com.jallenex.audiotool.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.SPUtils;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗view
 */
public class
FloatRecordIconView extends LinearLayout {
    public ImageView imgPlay;//开始/暂停按钮
    public ImageView imgSave;//保存按钮
    public ImageView imgResult;//结果点击
    public ImageView imgHome;//主页 点击回到主页

    public LinearLayout layoutLoading;
    private MiniLoadingView mLoadingView;
    private TextView txtLoading;

    /**
     * Raw screen coordinates of the latest touch event; preX/preY hold the previous event, so each
     * move sends only the delta since the last event.
     */
    private int x;
    private int y;
    private int preX;
    private int preY;
    /**
     * Reference to the view itself, used inside anonymous listeners where this would mean the
     * listener.
     */
    public FloatRecordIconView _this;
    public Context mContext;
    /**
     * Set once a drag exceeds 5 px on either axis.
     */
    public boolean isMove;
    /**
     * Set once a drag exceeds 1 px; on ACTION_UP it makes the manager run its edge animation.
     */
    public boolean isMoveToEdge;
    public FloatRecordManager recordManager;
    /**
     * startAnim sets this to false and closeAnim sets it to true; toggleMenu picks the animation
     * from it.
     */
    public boolean isNotExpand = true;//菜单是否未展开

    /**
     * Source language code; the constructor replaces it with the first saved from-language, or the
     * device default when that is empty.
     */
    private String selectedlanguage = "zh-CN";
    /**
     * Target language code; it falls back to the source language, in which case multiple stays 1.
     */
    private String selectedtanslanguage = "";
    private Translator translator;
    /**
     * The constructor's resultCode and Intent, passed unchanged to every inrecord2Text call.
     */
    private int currentResultCode;
    private Intent resultData;
    private boolean isRecording = false;
    public RelativeLayout layoutContent;
    public RelativeLayout layoutVolume;
    public TextView tvCurrentTime;

    /**
     * Elapsed recording time in milliseconds, raised by 1000 each tick, shown as seconds, stored
     * as the Audio times, and reset to 0 after a save.
     */
    private int mTimeCounter = 0;
    /**
     * Remaining member time as last reported by the server, compared against
     * Constants.userOverTimes before and during recording.
     */
    private int userVipmm = 0;
    private Object lock_can_reduce_second = new Object();
    /**
     * Seconds charged locally but not yet confirmed by the server; each tick adds multiple, so 10
     * seconds of two-language recording adds 20.
     */
    private int can_reduce_second = 0;
    /**
     * Timestamp taken when endUpdateVipmm runs mid-recording, so its callback can recount the
     * seconds accrued while the request was in flight.
     */
    private long start_reduce_time = 0;
    /**
     * Charge per second: startPause sets 2 when source and target languages differ, else 1.
     */
    private int multiple = 1; //普通MM 和 多语言MM互译

    /**
     * Absolute paths reported by translatorStarted; a non-empty list makes stop() save instead of
     * only stopping, and clearTimer(true) empties it.
     */
    private List<String> tempPaths = new ArrayList<>();
    /**
     * True from save() until the stop callback or a failure; while set, the Play button is
     * refused.
     */
    private boolean saving = false;

    /**
     * One-second tick timer, created lazily in timerCounter and cancelled and nulled by
     * clearTimer.
     */
    private Timer timer_speed;

    /**
     * Carries the timer thread's results to the looper of the constructing thread: what 0 means
     * network lost, what 1 means a tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The timer is cancelled before the translator call, so no further ticks
                    // arrive while recording stops.
                    clearTimer();
                    //非网络状态下就停止录制
                    doPlay(0);
                    AudioToolApp.getInstance().showToast(getResources().getString(R.string.public_network_connect_tip));
                    break;
                case 1:
                    if (tvCurrentTime != null) {
                        // The counter is in milliseconds; 75000 shows as Utils.formatSecond(75).
                        if (mTimeCounter <= 0) {
                            tvCurrentTime.setText("00:00:00");
                        } else {
                            tvCurrentTime.setText(Utils.formatSecond(mTimeCounter / 1000));
                        }
                    }
                    // Remaining time is userVipmm minus the unconfirmed charge. With a threshold
                    // of 10, userVipmm 120 and 110 seconds charged leaves 10, so the session ends
                    // through the same status 2 path that Save uses.
                    if ((userVipmm - can_reduce_second) <= Constants.userOverTimes) {
                        doPlay(2);
                        AudioToolApp.getInstance().showToast(String.format(getResources().getString(R.string.realtime_no_time), String.valueOf(Constants.userOverTimes),
                                String.valueOf(userVipmm - can_reduce_second)));
                    }
                    break;
            }
        }
    };
    /**
     * Snapshot of can_reduce_second sent with the periodic update, so the callback subtracts only
     * what the server accepted and keeps seconds added during the request.
     */
    private int this_reduce_second=0;
    //获取timeCounter及更新VIPMM
    private Runnable timerCounter = new Runnable() {
        @Override
        public void run() {
            try {
                if (timer_speed == null) {
                    timer_speed = new Timer();
                }
                TimerTask task = new TimerTask() {
                    public void run() {
                        if (isRecording) {
                            mTimeCounter += 1000;
                            synchronized (lock_can_reduce_second) {
                                // Each tick charges multiple seconds locally and reports the same
                                // amount to ApiService.setreduceVipmm.
                                can_reduce_second += multiple * 1;
                                synchronized (lock_can_reduce_second) {
                                    ApiService.setreduceVipmm(multiple);
                                }
                                Logger.iTag("FloatRecordIconView", "TimerTask=>" + can_reduce_second + "秒");
                            }
                            if (Utils.isNetworkConnected(getContext())) {
                                int timecounter=mTimeCounter / 1000;
                                // Periodic server update when the elapsed whole seconds are a
                                // positive multiple of getUpdateUserTimes; with an interval of 60
                                // it fires at 60, 120, 180 seconds.
                                if (timecounter >= Constants.config.getUpdateUserTimes()&&(timecounter% Constants.config.getUpdateUserTimes())==0) {
                                        this_reduce_second=can_reduce_second;
                                        Logger.iTag("FloatRecordIconView", "定时更新=>" + can_reduce_second + "秒");
                                        ApiService.updateVipmm(can_reduce_second, new ApiService.HttpUserCallback() {
                                            @Override
                                            public void onCallback(int code, UserInfo result) {
                                                if (code == 1) {
                                                    synchronized (lock_can_reduce_second) {
                                                        // The argument is minus the snapshot whenever the
                                                        // charge has not fallen below it. For example,
                                                        // snapshot 60 and charge now 62 passes -62+2 = -60,
                                                        // and the charge becomes 2.
                                                        ApiService.setreduceVipmm(-can_reduce_second+(can_reduce_second-this_reduce_second>0?can_reduce_second-this_reduce_second:0));
                                                        can_reduce_second=can_reduce_second-this_reduce_second >=0?can_reduce_second-this_reduce_second:0;
                                                        this_reduce_second=0;
                                                        if (result != null) {
                                                            // A server value of 0 or less is not taken as is;
                                                            // the local value drops by one interval, floored at
                                                            // 0.
                                                            if (result.getVipMM() <= 0) {
                                                                userVipmm = (userVipmm -Constants.config.getUpdateUserTimes()) > 0 ? (userVipmm -Constants.config.getUpdateUserTimes()) : 0;
                                                            } else {
                                                                userVipmm = result.getVipMM();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        });

                                }
                                // Sent only while online; the handler refreshes the time label and
                                // checks the remaining time.
                                mHandler.sendEmptyMessage(1);
                            } else {
                                //非网络状态下就停止录制
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                };
                // No initial delay, so the first tick runs at once, then every 1000 ms.
                timer_speed.schedule(task, 0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Takes the recording permission result, builds the translator, resolves the languages,
     * inflates the layout, and wires the drag and button handlers. If online, it also sends any
     * deduction left pending from an earlier session.
     */
    public FloatRecordIconView(int resultCode, Intent data, Context context, FloatRecordManager recordManager) {
        super(context);
        mContext = context;
        this.recordManager = recordManager;
        currentResultCode = resultCode;
        resultData = data;
        // The translator always comes from the Microsoft provider through TranslatorMgr.
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, getContext());

        _this = this;
        // Only the first element of each saved language array is used.
        selectedlanguage = AppDevice.getTanslanguageFrom()[0];
        if (StringUtils.isEmpty(selectedlanguage)) {
            selectedlanguage = Utils.getDefaultLanguageCode();
        }
        selectedtanslanguage = AppDevice.getTanslanguageTo()[0];
        if (StringUtils.isEmpty(selectedtanslanguage)) {
            selectedtanslanguage = selectedlanguage;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_floatview_record_icon, this);
        layoutContent = view.findViewById(R.id.layout_float_content);
        layoutVolume = view.findViewById(R.id.layout_volume);
        layoutLoading = view.findViewById(R.id.dialog_view);
        mLoadingView = view.findViewById(R.id.mini_loading_view);
        txtLoading = view.findViewById(R.id.tv_tip_message);

        tvCurrentTime = view.findViewById(R.id.tv_recording_timer);
        // Tapping the round icon toggles the menu unless the loading overlay is visible; every
        // button except Result makes the same check.
        layoutVolume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                toggleMenu();
            }
        });
        // Returns false so the click listener still fires after a touch sequence.
        layoutVolume.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        preX = (int) event.getRawX();
                        preY = (int) event.getRawY();
                        isMove = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // Two thresholds: more than 1 px triggers the edge animation on release,
                        // more than 5 px marks a real move.
                        if (Math.abs(x - preX) > 1 || Math.abs(y - preY) > 1) {
                            isMoveToEdge = true;
                        }
                        if (Math.abs(x - preX) > 5 || Math.abs(y - preY) > 5) {
                            isMove = true;
                        }
                        // The manager moves the window by the delta since the previous event, and
                        // the previous point is then advanced.
                        recordManager.move(_this, x - preX, y - preY);
                        preX = x;
                        preY = y;
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isMoveToEdge) {
                            recordManager.moveAnimation(_this);
                        }
                        break;
                }
                return false;
            }
        });


        imgHome = view.findViewById(R.id.img_float_home);
        imgHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                toggleMenu();
                // The package's own launch intent brings the app's main screen to the front.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                mContext.startActivity(intent);
            }
        });

        imgPlay = view.findViewById(R.id.img_float_play);
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                toggleMenu();
                // The menu closes first, then Play is refused while a save is pending.
                if (saving) {
                    AudioToolApp.getInstance().showToast("保存中，请稍后");
                    return;
                }
                startPause();
            }
        });
        imgSave = view.findViewById(R.id.img_float_save);
        imgSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading()) {
                    return;
                }
                // Stopping happens before the menu animation, so a pending recording is saved even
                // if the menu state changes.
                stop();
                toggleMenu();
            }
        });

        imgResult = view.findViewById(R.id.img_float_result);
        imgResult.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result ignores the loading overlay and opens the result window directly.
                recordManager.showFloatRetView();
                toggleMenu();
            }
        });

        // Offline construction leaves any pending deduction for a later construction.
        if (Utils.isNetworkConnected(getContext())) {
            synchronizeVipmm();
        }

    }

    /**
     * Every start, pause, stop and save goes through inrecord2Text with a status: 1 from Play and
     * from stop(), 2 from save() and the low-time check, 0 on network loss. The callbacks record
     * file paths, start the timer, update the result window and store the finished recording.
     */
    private void doPlay(int status) {
        //这里开始真正录制
        translator.inrecord2Text(currentResultCode, resultData, selectedlanguage, selectedtanslanguage, status, 1, new TranslatorCallBack() {
            @Override
            public void translatorStarted(File filepath) {
                //需要记录临时的所有记录文件
                tempPaths.add(filepath.getAbsolutePath());
                //启动计时并显示结果窗
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the tick timer and opens the result window on the UI thread.
                        timerCounter.run();
                        recordManager.showFloatRetView();
                    }
                });

            }

            @Override
            public void translatoring(String fromTxt, final String toTxt) {
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Live text shows the translation when present, otherwise the recognized
                        // source text.
                        FloatRecordManager.getInstance(mContext).setFloatReting(StringUtils.isEmpty(toTxt) ? fromTxt : toTxt);
                    }
                });
            }

            @Override
            public void translatored(String fromTxt, final String toTxt) {
                // After the final text is set, an empty partial text is passed so the live line is
                // blanked.
                FloatRecordManager.getInstance(mContext).setFloatReted(!StringUtils.isEmpty(toTxt) ? toTxt : fromTxt);
                translatoring("", "");
            }

            @Override
            public void translatorPause(boolean staus) {

            }

            @Override
            public void translatorFial(String error) {
                // A failure clears the saving flag so Play works again.
                saving = false;
                AudioToolApp.getInstance().showToast(error);
            }

            @Override
            public void translatorStopped(boolean ishand, File filepath) {
                // Only a stop with ishand true and a file is stored; any other stop just clears
                // the timer.
                if (ishand && filepath != null) {
                    String path = filepath.getAbsolutePath();
                    // Derives sibling text file names. For /a/b/rec1.wav, fileName is rec1, type
                    // is wav, and txt_path becomes /a/b/txt_rec1.txt.
                    String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    String type = path.substring(path.lastIndexOf(".") + 1);
                    String txt_path = path.replace(fileName + "." + type, "txt_" + fileName + ".txt");
                    boolean isHasTxt = false;
                    try {
                        File txt = new File(txt_path);
                        if (txt.exists()) {
                            isHasTxt = true;
                        }
                    } catch (Exception e) {
                    }
                    if (isHasTxt) {
                        // Already stored: only the save itself ends.
                        mTimeCounter = 0;//计时复位
                        // Passing true also resets the label, empties tempPaths and clears the
                        // manager's results.
                        clearTimer(true);
                        saving = false;
                    } else {
                        // Builds the database record; times takes the millisecond counter before
                        // it is reset below.
                        Audio audio = new Audio();
                        Date date = new Date(filepath.lastModified());
                        audio.setFilePath(path);
                        audio.setFileTitle(mContext.getString(R.string.record_data_title));
                        audio.setIsUpload(0);
                        audio.setFileLength(filepath.length());
                        audio.setFileSource(0);
                        audio.setFormat("WAV");
                        audio.setIsDefault(0);
                        audio.setTimes(mTimeCounter);
                        audio.setCreateTime(new Date());
                        String result = recordManager.getResult();
                        // The recognized text file is written and linked only when the manager's
                        // result is non-empty; getResult must not return null here.
                        if (!result.isEmpty()) {
                            FileUtils.writeTxtToFile(result, txt_path);
                            audio.setTxtPath(txt_path);
                        }
                        String transTxt = recordManager.getTransResult();
                        // The translation goes to txt_trans_rec1.txt in the same example, and the
                        // target language is stored only when a translation exists.
                        if (!StringUtils.isEmpty(transTxt)) {
                            String trans_txt_path = path.replace(fileName + "." + type, "txt_trans_" + fileName + ".txt");
                            FileUtils.writeTxtToFile(transTxt, trans_txt_path);
                            audio.setTxtPathTrans(trans_txt_path);
                            audio.setLanguage(selectedtanslanguage);
                        }

                        // Saved before the counter reset, so the record keeps the duration.
                        audio.save();
                        mTimeCounter = 0;//计时复位
                        clearTimer(true);
                        saving = false;

                        // Sends whatever charge is still unconfirmed once the recording is stored.
                        endUpdateVipmm();

                        AudioToolApp.getInstance().showToast("保存完成");
                    }
                } else {
                    // tempPaths is kept here, so a later Save still finds the recording.
                    clearTimer();
                }
            }

            @Override
            public void onFftData(byte[] bytes) {
                XUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * With recorded files this saves; otherwise an active session is stopped with status 1 and the
     * unconfirmed charge is sent.
     */
    public void stop() {
        if (tempPaths.size() > 0) {
            save();
        } else {
            if (isRecording) {
                isRecording = false;
                clearTimer();
                doPlay(1);
            }
            endUpdateVipmm();
        }
    }

    /**
     * Does nothing without recorded files; saving blocks Play until the stop or failure callback.
     */
    public void save() {
        if (tempPaths.size() > 0) {
            saving = true;
            doPlay(2);
        }
    }

    /**
     * When idle, shows the loading overlay and fetches the user from the server. A null result
     * means not logged in; at or below the time threshold nothing starts. When recording, status 1
     * ends the session and the timer.
     */
    private void startPause() {
        if (!isRecording) {//未录制
            //检测登陆状态
            showLoaing("");//正在加载
            ApiService.getBaseConfig(2,0, new ApiService.HttpUserCallback() {
                @Override
                public void onCallback(int _type, UserInfo result) {
                    hideLoaing();
                    if (result == null) {
                        AudioToolApp.getInstance().showToast("请先登录");
                        return;
                    }
                    synchronized (lock_can_reduce_second) {
                        userVipmm = result.getVipMM();
                    }
                    if (userVipmm <= Constants.userOverTimes) {
                        AudioToolApp.getInstance().showToast(String.format(getResources().getString(R.string.realtime_no_time), String.valueOf(Constants.userOverTimes), String.valueOf(userVipmm)));
                        return;
                    }
                    // For example, zh-CN to en-US charges 2 seconds per second; the same language
                    // on both sides charges 1.
                    if (!selectedlanguage.equals(selectedtanslanguage)) {
                        multiple = 2;
                    } else {
                        multiple = 1;
                    }
                    doPlay(1);
                    // Set after doPlay returns; ticks count only once this is true.
                    isRecording = true;
                    imgPlay.setImageResource(R.drawable.float_stop);
                }
            });
        } else {
            doPlay(1);
            clearTimer();
            isRecording = false;
        }

    }

    /**
     * Online with a positive charge, sends it to the server. Offline, hands the charge to
     * setreduceVipmm and zeroes it, so synchronizeVipmm can send it later.
     */
    private void endUpdateVipmm() {
        if (Utils.isNetworkConnected(getContext())) {
            if (can_reduce_second > 0) {
                if (isRecording) {
                    // Marks when the request was sent, so the callback can recount the charge
                    // built up meanwhile.
                    start_reduce_time = System.currentTimeMillis();//重新计时
                }
                Logger.iTag("FloatRecordIconView", "endUpdateVipmm=>" + can_reduce_second + "秒");
                //更新vipmm
                ApiService.updateVipmm(can_reduce_second, new ApiService.HttpUserCallback() {
                    @Override
                    public void onCallback(int code, UserInfo result) {
                        synchronized (lock_can_reduce_second) {
                            // The locally reported charge is first withdrawn; on failure the
                            // second call adds it back, leaving the pending amount unchanged.
                            ApiService.setreduceVipmm(-can_reduce_second);
                            if (code == 1) {
                                if (isRecording) {
                                    // Integer division happens before the conversion. For example,
                                    // 3500 ms since the request with multiple 2 gives 3 × 2 = 6.
                                    can_reduce_second = Double.valueOf((System.currentTimeMillis() - start_reduce_time) / 1000).intValue() * multiple;
                                } else {
                                    can_reduce_second = 0;
                                }
                            } else {
                                ApiService.setreduceVipmm(can_reduce_second);
                                can_reduce_second = 0;
                            }
                            if (result != null) {
                                userVipmm = result.getVipMM(); //这里相信服务器返回的会员时间
                            }
                        }
                    }
                });
            }
        } else {
            AudioToolApp.getInstance().showToast(R.string.public_network_connect_tip);
            //保存数据更新
            synchronized (lock_can_reduce_second) {
                ApiService.setreduceVipmm(can_reduce_second);
                can_reduce_second = 0;
            }
        }
    }

    /**
     * Reads the pending deduction stored under SP_KEY_USER_REDUCEVIPMM, treating a missing or
     * non-numeric value as 0. It sends the amount if positive and clears the store only on a
     * success code.
     */
    protected void synchronizeVipmm() {
        String reduce = SPUtils.get(AudioToolApp.getInstance(), "SP_KEY_USER_REDUCEVIPMM", 0).toString();
        int minute = 0;
        if (Utils.isNumeric(reduce)) {
            minute = Integer.valueOf(reduce);
        }
        if (minute > 0) {
            Logger.iTag("FloatRecordIconView", "synchronizeVipmm=>" + minute + "秒");
            //更新vipmm
            ApiService.updateVipmm(minute, new ApiService.HttpUserCallback() {
                @Override
                public void onCallback(int code, UserInfo result) {
                    if (code == 1) {
                        ApiService.clearReduceVipmm(0);
                    }
                }
            });
        }
    }

    /**
     * Always stops the timer through clearTimer(); with clear true, also resets the label,
     * tempPaths and the manager's results. The work runs on the main thread, posted when called
     * from elsewhere.
     */
    public void clearTimer(final boolean clear) {
        if (isMainLooper()) {
            if (clear) {
                if (tvCurrentTime != null) {
                    tvCurrentTime.setText("00:00:00");
                }
                if (tempPaths != null && tempPaths.size() > 0) {
                    tempPaths.clear();
                }
                recordManager.clearResult();
            }
            clearTimer();
        } else {
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (clear) {
                        if (tvCurrentTime != null) {
                            tvCurrentTime.setText("00:00:00");
                        }
                        if (tempPaths != null && tempPaths.size() > 0) {
                            tempPaths.clear();
                        }
                        recordManager.clearResult();
                    }
                    clearTimer();
                }
            });
        }
    }

    public void clearTimer() {
        try {
            // Cleared at once on the calling thread, so pending ticks stop counting even before
            // the UI-thread part runs.
            isRecording = false;
            if(isMainLooper()){
                if (timer_speed != null) {
                    timer_speed.cancel();
                    timer_speed = null;
                }
               imgPlay.setImageResource(R.drawable.float_play);
            }else{
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timer_speed != null) {
                            timer_speed.cancel();
                            timer_speed = null;
                        }
                       imgPlay.setImageResource(R.drawable.float_play);
                    }
                });
            }


        } catch (Exception e) {
        }
    }

    protected boolean isMainLooper() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * While the overlay is visible, every menu action except Result returns early.
     */
    protected boolean isLoading() {
        return null != layoutLoading && layoutLoading.getVisibility() == View.VISIBLE;
    }
    protected void showLoaing(final String msg) {
        if (mContext == null) {
            return;
        }
        // Only shows when the overlay is exactly GONE, so a second call while it is visible has no
        // effect.
        if (mLoadingView == null || layoutLoading == null || layoutLoading.getVisibility() != View.GONE) {
            return;
        }
        if (isMainLooper()) {
            if(StringUtils.isEmpty(msg)){
                txtLoading.setText("请稍后");
            }else{
                txtLoading.setText(msg);
            }
            layoutLoading.setVisibility(View.VISIBLE);
            mLoadingView.start();
            // An expanded menu is collapsed so its buttons are hidden behind the overlay.
            if (!isNotExpand) {
                toggleMenu();
            }
        } else {
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(StringUtils.isEmpty(msg)){
                        txtLoading.setText("请稍后");
                    }else{
                        txtLoading.setText(msg);
                    }
                    layoutLoading.setVisibility(View.VISIBLE);
                    mLoadingView.start();
                    if (!isNotExpand) {
                        toggleMenu();
                    }
                }
            });
        }
    }

    protected void hideLoaing() {
        if (mContext == null) {
            return;
        }
        if (isMainLooper()) {
            // Hides only a visible overlay, so calling it twice is harmless.
            if (null != mLoadingView && layoutLoading != null && layoutLoading.getVisibility() == View.VISIBLE) {
                mLoadingView.stop();
                layoutLoading.setVisibility(View.GONE);
            }
        } else {
            XUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mLoadingView && layoutLoading != null && layoutLoading.getVisibility() == View.VISIBLE) {
                        mLoadingView.stop();
                        layoutLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    /**
     * 获取悬浮窗的宽度
     *
     * @return 悬浮窗的宽度
     */
    public int getFloatViewWidth() {
        // The floating window is a 61 dp square; width and height return the same pixel value.
        return Utils.dip2px(61);
    }

    /**
     * 获取悬浮窗的高度
     *
     * @return 悬浮窗的高度
     */
    public int getFloatViewHeight() {
        return Utils.dip2px(61);
    }

    /**
     * 关闭菜单动画
     */

    public void closeAnim() {
        // Moves the four buttons back from their 150 px offsets to 0 with a bounce over one
        // second: Home along X from the left, Play along Y from above, Result along X from the
        // right, Save along Y from below.
        ObjectAnimator homeAnimator = ObjectAnimator.ofFloat(imgHome, "translationX", -150, 0f);
        homeAnimator.setDuration(1000);
        homeAnimator.setFrameDelay(0);
        homeAnimator.setInterpolator(new BounceInterpolator());

        ObjectAnimator playAnimator = ObjectAnimator.ofFloat(imgPlay, "translationY", -150, 0f);
        playAnimator.setDuration(1000);
        playAnimator.setFrameDelay(500);
        playAnimator.setInterpolator(new BounceInterpolator());

        ObjectAnimator resultAnimator = ObjectAnimator.ofFloat(imgResult, "translationX", 150, 0f);
        resultAnimator.setDuration(1000);
        resultAnimator.setFrameDelay(1000);
        resultAnimator.setInterpolator(new BounceInterpolator());

        ObjectAnimator saveAnimator = ObjectAnimator.ofFloat(imgSave, "translationY", 150, 0f);
        saveAnimator.setDuration(1000);
        saveAnimator.setFrameDelay(1500);
        saveAnimator.setInterpolator(new BounceInterpolator());

        homeAnimator.start();
        playAnimator.start();
        resultAnimator.start();
        saveAnimator.start();
        // The flag changes when the animations start, not when they finish.
        isNotExpand = true;
    }

    /**
     * 开始菜单动画
     * 平移菜单
     */
    public void startAnim() {
        // The reverse of closeAnim: each button leaves its resting place by 150 px in its own
        // direction.
        ObjectAnimator homeAnimator = ObjectAnimator.ofFloat(imgHome, "translationX", 0f, -150);
        homeAnimator.setDuration(1000);
        homeAnimator.setFrameDelay(0);
        homeAnimator.setInterpolator(new BounceInterpolator());

        ObjectAnimator playAnimator = ObjectAnimator.ofFloat(imgPlay, "translationY", 0f, -150);
        playAnimator.setDuration(1000);
        playAnimator.setFrameDelay(500);
        playAnimator.setInterpolator(new BounceInterpolator());


        ObjectAnimator resultAnimator = ObjectAnimator.ofFloat(imgResult, "translationX", 0f, 150);
        resultAnimator.setDuration(1000);
        resultAnimator.setFrameDelay(1000);
        resultAnimator.setInterpolator(new BounceInterpolator());


        ObjectAnimator saveAnimator = ObjectAnimator.ofFloat(imgSave, "translationY", 0f, 150);
        saveAnimator.setDuration(1000);
        saveAnimator.setFrameDelay(1500);
        saveAnimator.setInterpolator(new BounceInterpolator());

        homeAnimator.start();
        playAnimator.start();
        resultAnimator.start();
        saveAnimator.start();
        isNotExpand = false;
    }

    /**
     * 点击事件
     */
    public void toggleMenu() {
        //更新view 对象，动画展开
        recordManager.updateFloatIconView(isNotExpand);
        // The manager is told the state before the flag flips, so it sees true when the menu is
        // about to open.
        if (isNotExpand) {
            startAnim();
        } else {
            closeAnim();
        }
    }

}
