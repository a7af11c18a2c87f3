/*
 * Validates phone-number strings with a precompiled pattern; null gives false, "13812345678"
 * matches and "12812345678" fails.
 */
package com.jallenex.audiotool.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public final class VerifyUtils {

    /** 中国大陆手机号: 1 开头, 第二位 3-9, 共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private VerifyUtils() {
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
