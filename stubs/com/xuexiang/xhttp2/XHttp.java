// Stand-in for XHttp2 (com.xuexiang:xhttp2): the HTTP client holder. Here one real
// okhttp3.OkHttpClient.Builder is shared by the app; getOkHttpClient() builds a client from it
// (clients built from one builder share its connection pool and dispatcher).
package com.xuexiang.xhttp2;

import okhttp3.OkHttpClient;

public final class XHttp {
    private static final OkHttpClient.Builder sBuilder = new OkHttpClient.Builder();
    private static final XHttp sInstance = new XHttp();

    private XHttp() {
    }

    public static XHttp getInstance() {
        return sInstance;
    }

    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        return sBuilder;
    }

    public static OkHttpClient getOkHttpClient() {
        synchronized (sBuilder) {
            return sBuilder.build();
        }
    }

    /** The added delay between XHttp2's own retries, in seconds (it makes none here). */
    public XHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        return this;
    }
}
