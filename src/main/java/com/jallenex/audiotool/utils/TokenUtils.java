/*
 * Restores the saved login user into Constants at startup and serves its session id to the network
 * layer.
 */
package com.jallenex.audiotool.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.core.http.ApiService;

/**
 * 登录令牌: 即登录用户的 sessionid. 启动时从 SP_KEY_USER 恢复登录用户 (Constants.loginUser 与 Constants.user)
 */
public final class TokenUtils {

    /** 请求头里携带令牌的名字 */
    public static final String HEADER_TOKEN = "sessionid";

    private TokenUtils() {
    }

    public static void init(Context context) {
        // The "" default makes get read a String; an unset key gives "", and then nothing is
        // restored.
        String userString = SPUtils.get(context, "SP_KEY_USER", "").toString();
        if (!TextUtils.isEmpty(userString)) {
            UserInfo user = new Gson().fromJson(userString, UserInfo.class);
            // Both fields are assigned inside one synchronized block, so they are set together
            // under ApiService.lockuser.
            synchronized (ApiService.lockuser) {
                Constants.loginUser = user;
                Constants.user = user;
            }
        }
    }

    /**
     * @return 当前登录用户的令牌, 未登录为 null
     */
    public static String getToken() {
        // The field is read once into a local, so a concurrent logout cannot null it between the
        // check and the call.
        UserInfo user = Constants.loginUser;
        return user != null ? user.getSessionid() : null;
    }
}
