/*
 * Keeps the privacy-consent flag through SPUtils under one key. Writing an int autoboxes to
 * Integer, which selects putInt, and reading with an Integer default selects getInt, so a missing
 * key reads as 0.
 */
package com.jallenex.audiotool.utils;

import com.jallenex.audiotool.AudioToolApp;

/**
 * 应用设置: 隐私协议同意标志 (0 未选择, 1 同意, 2 不同意)
 */
public final class SettingUtils {

    private static final String KEY_IS_AGREE_PRIVACY = "key_is_agree_privacy";

    private SettingUtils() {
    }

    public static int isAgreePrivacy() {
        return (int) SPUtils.get(AudioToolApp.getInstance(), KEY_IS_AGREE_PRIVACY, 0);
    }

    public static void setIsAgreePrivacy(int isAgreePrivacy) {
        SPUtils.put(AudioToolApp.getInstance(), KEY_IS_AGREE_PRIVACY, isAgreePrivacy);
    }
}
