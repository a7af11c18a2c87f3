/*
 * Sends an audio file to a native file-transcription engine and reports the text to one listener.
 * getInstance returns a single shared instance. doing asks the listener's onStart, then starts a
 * new thread. On first use that thread initializes the engine, which copies assets, fetches a
 * token and registers the event callback; it then starts a transcription task. The engine's task
 * id is mapped to its Audio in task_audios, and the callback removes that entry on a result or
 * error event and passes the text or error code on. task_list's monitor guards both collections
 * and the init step.
 */
package com.jallenex.audiotool.Ali;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeFileTransCallback;
import com.alibaba.idst.nui.NativeNui;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverText {
    /**
     * Set only when initialize returns 0, and no task is submitted until it is true.
     */
    private boolean mInit = false;
    private static final String TAG = "ConverText";
    private List<String> task_list = new ArrayList<>(); // 存储转写任务列表.
    private Map<String, Audio> task_audios = new HashMap<>(); // 每个任务转写的音频.
    private NativeNui nui_instance = new NativeNui();
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ConverText instance;
    private ConverTextListener mConverTextListener;
    public ConverText() {

    }

    /**
     * The unlocked check skips the lock once the instance exists, and the check inside the lock
     * stops two threads from each creating one.
     */
    public static ConverText getInstance(){
        if (instance == null){
            synchronized (ConverText.class){
                if (instance == null){
                    instance = new ConverText();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the JSON string for initialize. It calls getAliYunTicket, so it can block for up to
     * five seconds, and it returns "" if building the JSON throws.
     */
    private String genInitParams() {
        String str = "";
        String logStr = "";
        try {
            // 获取asset目录下临时存放生成的临时workspace的路径
            String workspace = CommonUtils.getModelPath(AudioToolApp.getInstance());
            JSONObject auth = Auth.getAliYunTicket();
            JSONObject object = new JSONObject();

            object.put("app_key", Config.app_key);
            object.put("token", auth.get("token"));
            object.put("url", "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/FlashRecognizer");
            object.put("device_id", Utils.getDeviceId());
            object.put("workspace", workspace);

            str = object.toString();
            // 日志中不输出token
            JSONObject logObject = new JSONObject(object);
            logObject.remove("token");
            logStr = logObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.iTag(TAG, "InsideUserContext:" +logStr);
        return str;
    }

    /**
     * Sets the file path, plus nls_config.format taken from the text after the last dot. For
     * example, /sdcard/rec/a.b.wav splits into [/sdcard/rec/a, b, wav] and gives format wav; a
     * path with no dot gives the whole path as the format.
     */
    private String genDialogParams(Audio model) {
        String str = "";
        try {
            String[] pathParts = model.getFilePath().split("\\.");
            JSONObject object = new JSONObject();
            // 音频文件绝对路径以及设置项
            object.put("file_path", model.getFilePath());

            JSONObject nlsObject = new JSONObject();
            // 以文件扩展名作为音频格式
            nlsObject.put("format", pathParts[pathParts.length - 1]);
            object.put("nls_config", nlsObject);
            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.iTag(TAG, "dialog params: " + str);
        return str;
    }

    /**
     * Produces engine-wide parameters holding an empty nls_config object, applied once after a
     * successful initialize.
     */
    private String genParams() {
        String str = "";
        try {
            JSONObject nls_config = new JSONObject();

            JSONObject object = new JSONObject();
            object.put("nls_config", nls_config);
            str = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    private void init() {
        // The engine needs its asset data on disk. If the copy fails, init returns with mInit
        // still false, so that doing call submits nothing and the listener is not called.
        if (CommonUtils.copyAssetsData(AudioToolApp.getInstance())) {
            Logger.iTag(TAG, "copy assets data done");
        } else {
            Logger.iTag(TAG, "copy assets failed");
            return;
        }
        // 获取asset目录下临时存放生成的临时workspace的路径
        Logger.iTag(TAG, "use workspace " + CommonUtils.getModelPath(AudioToolApp.getInstance()));

        // initialize返回0表示初始化成功
        int ret = nui_instance.initialize(new INativeFileTransCallback() {
            @Override
            public void onFileTransEventCallback(Constants.NuiEvent event, int error,
                                                 int retCode, AsrResult asrResult,
                                                 String task_id) {
                Logger.iTag(TAG, "event=" + event + " task_id " + task_id);
                if (event == Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED) {
                    Logger.iTag(TAG, "完成上传，正在转写...");
                } else if (event == Constants.NuiEvent.EVENT_FILE_TRANS_RESULT) {
                    //解析text
                    if (mConverTextListener != null){
                        Audio audio;
                        // Removing under task_list's lock keeps this from racing the put in doing.
                        // audio is null if the id was never recorded.
                        synchronized (task_list) {
                            audio = task_audios.remove(task_id);
                        }
                        // The listener runs outside the lock, so its work doesn't block new
                        // submissions.
                        mConverTextListener.onSuccess(asrResult.asrResult,audio);
                    }
                } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
                    // The entry is removed even when no listener is set, so failed tasks don't
                    // stay in task_audios.
                    synchronized (task_list) {
                        task_audios.remove(task_id);
                    }
                    if (mConverTextListener != null){
                        mConverTextListener.onFail(error);
                    }
                }
            }
        }, genInitParams(), Constants.LogLevel.LOG_LEVEL_VERBOSE);
        if (ret == 0) {
            mInit = true;
        } else {
            // Not initialized: the code goes to the listener, and doing() starts no task.
            if (mConverTextListener != null){
                mConverTextListener.onFail(ret);
            }
            return;
        }
        // 设置识别的相关参数
        nui_instance.setParams(genParams());
    }

    /**
     * 转换文本
     */
    public void doing(Audio audio){
        // Nothing runs without a listener; onStart returning false cancels before a task is
        // submitted.
        if (mConverTextListener != null){
            // onStart runs on the caller's thread before any worker thread starts.
            boolean ret = mConverTextListener.onStart(audio);
            if (!ret){
                return;
            }
            // 任务提交(阻塞方法，耗时操作在子线程中完成).
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (task_list) {
                        // init runs on this worker thread, one at a time, and only until one
                        // initialize call returns 0.
                        if (!mInit){
                            init();
                        }
                        if (!mInit){
                            return;
                        }
                        // 上传音频文件，task_id写入taskIdBytes作为标识
                        task_list.clear();
                        // The engine writes the task id into this 32-byte buffer. A String built
                        // from all 32 bytes becomes the key that the callback's task_id is looked
                        // up by.
                        byte[] taskIdBytes = new byte[32];
                        nui_instance.startFileTranscriber(genDialogParams(audio), taskIdBytes);
                        String task_id = new String(taskIdBytes);
                        task_list.add(task_id);
                        task_audios.put(task_id, audio);
                    }
                }
            }).start();
        }
    }

    public ConverTextListener getConverTextListener() {
        return mConverTextListener;
    }

    /**
     * Set this before calling doing, because a null listener makes doing do nothing. The callback
     * reads the field when each event arrives, so replacing it also redirects results of tasks
     * already running.
     */
    public void setConverTextListener(ConverTextListener mConverTextListener) {
        this.mConverTextListener = mConverTextListener;
    }
}
