/*
 * Robolectric calls beforeTest before each test method. It re-enables ButterKnife clicks, installs
 * the pay interceptor on the shared OkHttp builder and sets the MediaPlayer media provider;
 * prepareTest and afterTest do nothing.
 */
package com.jallenex.audiotool;

import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The app under test (robolectric.properties). ButterKnife's click debounce is a static flag that a
 * post to the main looper switches on again; a test that ends before that post runs would leave
 * clicks off for the next one, so each test starts with clicks on. MediaPlayer knows every file
 * ffprobe can read, with its real duration (ShadowMediaDuration). The pay gateway's host is this
 * machine: its requests go to the stand-in server at the XHttpSDK base URL, path and query kept.
 */
public class TestAudioToolApp extends AudioToolApp implements TestLifecycleApplication {
    private static final Interceptor PAY_GATEWAY = chain -> {
        HttpUrl url = chain.request().url();
        // Requests to any other host pass through unchanged.
        if (!"pay-gateway.example".equals(url.host())) return chain.proceed(chain.request());
        HttpUrl server = HttpUrl.get(XHttpSDK.getBaseUrl());
        // Only the scheme, host and port are replaced, so an https request on port 443 becomes an
        // http request on the server's port with the same path.
        url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };

    @Override
    public void beforeTest(Method method) {
        try {
            // The flag is a static field, so setBoolean takes null as its object.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test run at once rather than leaving clicks off.
            throw new IllegalStateException(e);
        }
        // The interceptor is one static instance, so contains finds it and it is added only once,
        // however many tests run.
        if (!XHttp.getOkHttpClientBuilder().interceptors().contains(PAY_GATEWAY)) {
            XHttp.getOkHttpClientBuilder().addInterceptor(PAY_GATEWAY);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long ms = ShadowMediaDuration.durationMs(source);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) ms, 0);
        });
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
