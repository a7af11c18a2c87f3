// Stand-in for XHttp2 (com.xuexiang:xhttp2): the SDK's settings. Here it holds THE base URL of the
// app's backend (set at start; tests point it at 127.0.0.1 with setBaseUrl) and turns on request
// logging on the shared OkHttp builder.
package com.xuexiang.xhttp2;

import android.app.Application;
import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;

public final class XHttpSDK {
    private static volatile String sBaseUrl = "";
    private static boolean sDebug;

    private XHttpSDK() {
    }

    public static void init(Application application) {
    }

    /** Logs each request's method, URL and answer code with the "XHttp" tag. */
    public static void debug() {
        if (sDebug) {
            return;
        }
        sDebug = true;
        XHttp.getOkHttpClientBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Log.d("XHttp", "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            Log.d("XHttp", "<-- " + response.code() + " " + request.url());
            return response;
        });
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }
}
