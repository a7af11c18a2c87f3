/*
 * Talks to the app's backend and keeps the login state in step with it. request builds an OkHttp
 * call from a parameter map, call runs it on XHttp's shared client, and deliver hands the result
 * to the main thread as a Message; request then unwraps the {code, msg, data} envelope.
 * getBaseConfig and updateVipmm build on request and pass the server's user through saveUser,
 * which updates Constants and preferences under lockuser. Unreported usage seconds are kept in
 * preferences by setreduceVipmm and clearReduceVipmm under a separate lock.
 */
package com.jallenex.audiotool.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.ComplaintModel;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用后台接口. 请求走 XHttp 的 OkHttp (带 NetInterceptor 的令牌头), 相对地址拼在 XHttpSDK 的 baseUrl 后.
 * 后台应答 {code, msg, data}: code 为 1 时成功. 所有回调都在主线程.
 */
public class ApiService {

    private static final String TAG = "ApiService";
    /**
     * Content type of every POST body, which is always JSON text.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String SP_KEY_USER = "SP_KEY_USER";
    /**
     * Preference key of the count of used seconds that the server has not yet accepted.
     */
    private static final String SP_KEY_REDUCE = "SP_KEY_USER_REDUCEVIPMM";

    /** 读写登录用户 (Constants.loginUser / Constants.user 与 SP_KEY_USER) 时加锁 */
    public static final Object lockuser = new Object();
    /**
     * Guards the read-modify-write of the unreported seconds; it is separate from lockuser, so the
     * two never block each other.
     */
    private static final Object lockReduce = new Object();

    /** 用户回调: code 1 表示服务器已应答 */
    public interface HttpUserCallback {
        void onCallback(int code, UserInfo userInfo);
    }

    /** 剩余时长回调(秒) */
    public interface UserCallback {
        void onCallback(int vipMM);
    }

    /**
     * 请求后台
     *
     * @param params url (相对 baseUrl 或完整地址), method (get/post), data (post 的 JSON), isApp
     * @param callBack what 为 1 时 obj 是应答的 data (JSONObject), 否则 obj 是错误文字
     */
    public static void request(Map params, final HttpCallBack callBack) {
        String url = String.valueOf(params.get("url"));
        Request.Builder builder = new Request.Builder().url(fullUrl(url));
        // Any method other than "post", including a missing one, leaves the builder at its default
        // GET.
        if ("post".equalsIgnoreCase(String.valueOf(params.get("method")))) {
            Object data = params.get("data");
            // A null data posts "{}"; otherwise the object's toString is posted, which for a
            // JSONObject is its JSON text.
            builder.post(RequestBody.create(JSON, data == null ? "{}" : data.toString()));
        }
        call(builder.build(), new HttpCallBack() {
            @Override
            public void onResult(Message msg) {
                if (msg.what == 1) {
                    try {
                        JSONObject body = new JSONObject(msg.obj.toString());
                        // Only code 1 is success: obj becomes the data object, or an empty one
                        // when data is missing, so callers may cast it without a null check.
                        if (body.optInt("code") == 1) {
                            JSONObject data = body.optJSONObject("data");
                            msg.obj = data != null ? data : new JSONObject();
                        } else {
                            msg.what = 0;
                            // Example: {"code":0,"msg":"expired"} gives what 0 and obj "expired";
                            // without a msg key, obj keeps the whole body text.
                            msg.obj = body.optString("msg", msg.obj.toString());
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON also counts as failure, with obj left as the raw
                        // text.
                        msg.what = 0;
                    }
                }
                callBack.onResult(msg);
            }
        });
    }

    /**
     * GET 一个完整地址
     *
     * @param callBack what 为 1 时 obj 是应答正文 (JSON 文本), 否则 obj 是错误文字
     */
    public static void get(int type, String url, HttpCallBack callBack) {
        // Unlike request, no envelope is unwrapped here: a 2xx response gives what 1 with the body
        // text even when its code is not 1.
        call(new Request.Builder().url(fullUrl(url)).build(), callBack);
    }

    /**
     * 刷新登录用户和配置 (Constants.config, banners, ComplaintModelList, SpeakerMoods).
     * 服务器应答时 code 为 1, 用户为服务器的当前用户 (未登录为 null, 本地登录随之清除);
     * 否则 code 为 0, 用户为本地保存的登录用户.
     */
    public static void getBaseConfig(int appType, int version, final HttpUserCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("isApp", true);
        params.put("url", "/api/user/getBaseConfig?appType=" + appType + "&version=" + version);
        params.put("method", "get");
        request(params, new HttpCallBack() {
            @Override
            public void onResult(Message msg) {
                if (msg.what != 1) {
                    Logger.eTag(TAG, "getBaseConfig: " + msg.obj);
                    // On any failure nothing is changed, and the stored user is passed back with
                    // code 0.
                    callback.onCallback(0, Constants.loginUser);
                    return;
                }
                JSONObject data = (JSONObject) msg.obj;
                Gson gson = new Gson();
                JSONObject config = data.optJSONObject("config");
                // Each part is replaced only when it is present in data, so a missing key keeps
                // the previous value in Constants.
                if (config != null) {
                    Constants.config = gson.fromJson(config.toString(), Constants.Config.class);
                }
                if (data.optJSONObject("banners") != null) {
                    Constants.banners = gson.fromJson(data.optJSONObject("banners").toString(), new TypeToken<LinkedHashMap<String, String>>() {}.getType());
                }
                if (data.optJSONArray("complaintModels") != null) {
                    Constants.ComplaintModelList = gson.fromJson(data.optJSONArray("complaintModels").toString(), new TypeToken<ArrayList<ComplaintModel>>() {}.getType());
                }
                if (data.optJSONObject("speakerMoods") != null) {
                    Constants.SpeakerMoods = gson.fromJson(data.optJSONObject("speakerMoods").toString(), new TypeToken<LinkedHashMap<String, String>>() {}.getType());
                }
                // A missing "user" makes saveUser clear the stored login, so the callback then
                // gets code 1 with null.
                callback.onCallback(1, saveUser(data.optJSONObject("user")));
            }
        });
    }

    /**
     * 在服务器扣除用掉的秒数. 成功时 code 1 和扣除后的用户; 失败时 code 0 和 null (未扣除, 调用方自己记下)
     */
    public static void updateVipmm(int seconds, final HttpUserCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("isApp", true);
        params.put("url", "/api/user/updateVipmm");
        params.put("method", "post");
        JSONObject data = new JSONObject();
        try {
            data.put("seconds", seconds);
        } catch (JSONException e) {
            Logger.eTag(TAG, e);
        }
        params.put("data", data);
        request(params, new HttpCallBack() {
            @Override
            public void onResult(Message msg) {
                if (msg.what == 1) {
                    callback.onCallback(1, saveUser(((JSONObject) msg.obj).optJSONObject("user")));
                } else {
                    Logger.eTag(TAG, "updateVipmm: " + msg.obj);
                    // On failure the stored user is left as it is.
                    callback.onCallback(0, null);
                }
            }
        });
    }

    /**
     * 未上报的秒数累加 seconds (可为负), 保存在 SP_KEY_USER_REDUCEVIPMM
     */
    public static void setreduceVipmm(int seconds) {
        synchronized (lockReduce) {
            // Example: a stored 30 with seconds 15 stores 45, and a later call with -45 brings it
            // back to 0. The stored value must be an Integer, as the put here writes it.
            int reduce = (Integer) SPUtils.get(AudioToolApp.getInstance(), SP_KEY_REDUCE, 0);
            SPUtils.put(AudioToolApp.getInstance(), SP_KEY_REDUCE, reduce + seconds);
        }
    }

    /**
     * 未上报的秒数置为 seconds (上报成功后为 0)
     */
    public static void clearReduceVipmm(int seconds) {
        synchronized (lockReduce) {
            // Taking the same lock keeps this write from landing between setreduceVipmm's read and
            // its write, where it would be overwritten.
            SPUtils.put(AudioToolApp.getInstance(), SP_KEY_REDUCE, seconds);
        }
    }

    /**
     * 统计事件
     */
    public static void UMEvent(Context context, String pageName, String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        // The event carries one attribute, page_name.
        MobclickAgent.onEventObject(context, eventId, map);
    }

    /**
     * 服务器的用户 JSON 存为登录用户 (null 表示未登录: 清除本地登录)
     */
    private static UserInfo saveUser(JSONObject jo) {
        UserInfo userInfo = null;
        if (jo != null) {
            userInfo = new UserInfo();
            userInfo.setIsLogin(1);
            userInfo.setId(jo.optInt("id"));
            userInfo.setAppId(jo.optInt("appId"));
            userInfo.setMobile(jo.optString("mobile"));
            userInfo.setEmail(jo.optString("email"));
            userInfo.setNickName(jo.optString("nickName"));
            userInfo.setIntro(jo.optString("intro"));
            userInfo.setAvatar(jo.optString("avatarUrl"));
            userInfo.setCoinAmount(jo.optInt("points"));
            userInfo.setVipMM(jo.optInt("vipMm"));
            userInfo.setVipIsValid(jo.optInt("vipIsValid"));
            userInfo.setVipTime(jo.optString("vipTime"));
            userInfo.setShortVipTime(jo.optString("vipTime"));
            userInfo.setFullVipTime(jo.optString("vipTime"));
            UserInfo old = Constants.loginUser;
            // optString's second argument is the fallback, so a response without sessionid keeps
            // the previous login's session; with no previous login it stays null.
            userInfo.setSessionid(jo.optString("sessionid", old != null ? old.getSessionid() : null));
        }
        // Both constants and the stored JSON change inside one lock, so a reader holding lockuser
        // never sees them disagree; a null user is stored as an empty string.
        synchronized (lockuser) {
            Constants.loginUser = userInfo;
            Constants.user = userInfo;
            SPUtils.put(AudioToolApp.getInstance(), SP_KEY_USER, userInfo != null ? new Gson().toJson(userInfo) : "");
        }
        return userInfo;
    }

    private static String fullUrl(String url) {
        // Absolute URLs pass through unchanged; "/api/user/updateVipmm" becomes the XHttpSDK base
        // URL followed by that path.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return XHttpSDK.getBaseUrl() + url;
    }

    /**
     * 异步执行请求, 结果 (what 1 + 正文, 或 what 0 + 错误文字) 投递到主线程
     */
    private static void call(Request request, final HttpCallBack callBack) {
        // enqueue runs the call on OkHttp's own threads, so the callbacks below are not on the
        // main thread until deliver posts them.
        XHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.eTag(TAG, request.url() + ": " + e);
                // Any I/O failure, timeouts included, gives what 0 with the localized network tip
                // rather than the exception text.
                deliver(callBack, 0, AudioToolApp.getInstance().getString(R.string.public_network_connect_tip));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read fully here, before close in finally releases the
                    // connection; a non-2xx reply delivers only its status, such as "HTTP 500".
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        deliver(callBack, 1, body);
                    } else {
                        deliver(callBack, 0, "HTTP " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final HttpCallBack callBack, final int what, final Object obj) {
        // Each result is posted as its own Runnable on the main looper, and Message.obtain takes a
        // Message from the system pool instead of allocating one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = obj;
                callBack.onResult(msg);
            }
        });
    }
}
