/*
 * start() must run before anything else here, because it sets baseUrl, points XHttpSDK at the
 * server and clears both global users so that no login leaks between tests. call and login then
 * reach the server with plain HttpURLConnection on the test thread. waitFor lets callbacks that
 * the app posts to the main looper run while a test waits for them.
 */
package com.jallenex.audiotool.core.http;

import android.os.Looper;

import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.xuexiang.xhttp2.XHttpSDK;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.fail;

/**
 * Test support: runs the stand-in server in-process, points the app's base URL at it, and talks
 * to it directly (the test-only endpoints) from the test thread.
 */
public final class StandInBackend {
    /**
     * Set by start; after stop it still holds the last started server's URL.
     */
    public static String baseUrl;

    private StandInBackend() {
    }

    public static void start() throws Exception {
        // Port 0 lets the server choose a free port, and start returns the port it actually bound.
        baseUrl = "http://127.0.0.1:" + StandInServer.start(0, true);
        XHttpSDK.setBaseUrl(baseUrl);
        Constants.loginUser = null;
        Constants.user = null;
    }

    public static void stop() {
        StandInServer.stop();
    }

    /** Calls the server and returns its "data" (fails the test on code 0). */
    public static JSONObject call(String path, String postBody) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        // Enabling output turns the request into a POST; a null body leaves it a GET.
        if (postBody != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(postBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Bytes are copied until read stops returning data.
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        }
        JSONObject answer = new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
        // fail throws an AssertionError, so the data object is never read from a refused answer.
        if (answer.getInt("code") != 1) fail(path + ": " + answer.optString("msg"));
        return answer.getJSONObject("data");
    }

    /** Logs a user in on the server and keeps it as the app's login user (token for later calls). */
    public static UserInfo login(String mobile) throws Exception {
        // The order is required: the server must send a code before the test endpoint can return
        // it, and that code is needed for the login.
        call("/api/user/sendAppVerifyCode?mobile=" + mobile, null);
        String code = call("/api/test/lastCode?mobile=" + mobile, null).getString("verifyCode");
        JSONObject u = call("/api/user/loginByMobile", new JSONObject().put("mobile", mobile).put("verifyCode", code).toString());
        UserInfo user = new UserInfo();
        user.setMobile(mobile);
        user.setSessionid(u.getString("sessionid"));
        // The server's vipMm value goes into the user's VipMM field.
        user.setVipMM(u.getInt("vipMm"));
        Constants.loginUser = user;
        Constants.user = user;
        return user;
    }

    /** Runs the main looper until the condition holds (callbacks arrive from OkHttp threads). */
    public static void waitFor(BooleanSupplier condition) {
        // This is a 20 s deadline, after which the test fails.
        long end = System.currentTimeMillis() + 20000;
        // Idling first runs any posts that are already queued, so a condition met by them passes
        // without sleeping.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
