/*
 * Entry points for UMeng setup and a Walle-based channel lookup. init(Context) passes on to
 * init(Application) only when the application context is an Application. getChannel returns the
 * channel written into the package, or DEFAULT_CHANNEL_ID when none is found.
 */
package com.jallenex.audiotool.utils.sdkinit;

import android.app.Application;
import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.jallenex.audiotool.utils.SettingUtils;

/**
 * UMeng SDK 初始化
 *
 */
public final class UMengInit {

    private static String DEFAULT_CHANNEL_ID = "huawei";
    private UMengInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            init((Application) appContext);
        }
    }

    private static boolean isAgreePrivacy() {
        // Privacy counts as accepted only when the stored value is exactly 1.
        return SettingUtils.isAgreePrivacy() == 1;
    }

    public static String getChannel(Context context){
        return WalleChannelReader.getChannel(context,DEFAULT_CHANNEL_ID);
    }
    public static void init(Application application) {
    }

    private static void realInit(Application application) {
    }

}
