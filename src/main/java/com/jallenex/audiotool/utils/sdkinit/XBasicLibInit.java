/*
 * Initialises the app's base libraries at startup in a fixed order: utilities and token storage,
 * page framework, AOP, UI, then HTTP. Each step reads AudioToolApp.isDebug() to set its library's
 * debug mode. XUI is set up here, and XToastUtils relies on it for its context.
 */
package com.jallenex.audiotool.utils.sdkinit;

import android.app.Application;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.utils.TokenUtils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xui.XUI;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;

/**
 * 基础库的初始化
 *
 */
public final class XBasicLibInit {
    private XBasicLibInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * 初始化
     */
    public static void init(Application application) {
        // The AOP permission listener is registered before XUI is initialised. It only fires
        // later, when a permission is refused, by which point initXUI has already run and
        // XToastUtils can get its context.
        initXUtil(application);
        initXPage(application);
        initXAOP(application);
        initXUI(application);
        initXHttp2(application);
    }

    /**
     * 初始化工具类
     *
     */
    private static void initXUtil(Application application) {
        XUtil.init(application);
        XUtil.debug(AudioToolApp.isDebug());
        TokenUtils.init(application);
    }

    /**
     * 初始化页面框架
     *
     */
    private static void initXPage(Application application) {
        // Passes the tag "PageLog" in debug builds and null otherwise, and sets BaseActivity as
        // the activity that hosts pages.
        PageConfig.getInstance().debug(AudioToolApp.isDebug() ? "PageLog" : null)
                .setContainActivityClazz(BaseActivity.class)
                .init(application);
    }

    /**
     * 初始化切面编程框架
     *
     */
    private static void initXAOP(Application application) {
        XAOP.init(application);
        XAOP.debug(AudioToolApp.isDebug());
        //权限申请被拒绝的事件监听
        XAOP.setOnPermissionDeniedListener(permissions -> {
            // Joins the denied permission names with commas, so CAMERA and RECORD_AUDIO appear as
            // "CAMERA,RECORD_AUDIO" in the error toast.
            XToastUtils.error("权限申请被拒绝:" + StringUtils.listToString(permissions, ","));
        });

    }

    /**
     * 初始化UI框架
     *
     */
    private static void initXUI(Application application) {
        XUI.init(application);
        XUI.debug(AudioToolApp.isDebug());
    }

    /**
     * 初始化网络请求框架
     *
     */
    private static void initXHttp2(Application application) {
        XHttpSDK.init(application);
        if (AudioToolApp.isDebug()) {
            XHttpSDK.debug();
        }
        //设置全局的baseUrl
        XHttpSDK.setBaseUrl("http://api.example");
        // Both calls change the shared OkHttp builder held by XHttp, so the network interceptor
        // and the retry-on-connection-failure setting apply to requests made through XHttp.
        XHttp.getOkHttpClientBuilder().addNetworkInterceptor(new NetInterceptor());
        XHttp.getOkHttpClientBuilder().retryOnConnectionFailure(true);
        XHttp.getInstance().setRetryIncreaseDelay(1);
    }

    /**
     * 初始化路由框架
     *
     */
    private static void initRouter(Application application) {
    }
}
