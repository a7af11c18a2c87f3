/*
 * OkHttp interceptor that attaches the current session token to outgoing requests.
 */
package com.jallenex.audiotool.utils.sdkinit;

import com.jallenex.audiotool.utils.TokenUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器: 已登录时给每个请求加上令牌头
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = TokenUtils.getToken();
        // A header the caller set already is kept, so an explicit token is never overwritten.
        // Without a login, the request passes on unchanged.
        if (token != null && request.header(TokenUtils.HEADER_TOKEN) == null) {
            request = request.newBuilder().header(TokenUtils.HEADER_TOKEN, token).build();
        }
        return chain.proceed(request);
    }
}
