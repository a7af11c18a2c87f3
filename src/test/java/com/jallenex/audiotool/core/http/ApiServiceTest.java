/*
 * Tests ApiService against the local server. The generic request path delivers a Message whose
 * what is 1 or 0 and whose obj carries data or a reason. updateVipmm and getBaseConfig call back
 * with a code and a UserInfo, and they also update the global state in Constants. Callbacks arrive
 * on other threads, so the field arrays below capture them and waitFor polls until a slot fills.
 */
package com.jallenex.audiotool.core.http;

import android.os.Message;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.entity.UserInfo;
import com.jallenex.audiotool.utils.SPUtils;
import com.xuexiang.xhttp2.XHttpSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * These are single-slot holders that the lambdas write into; each one is reset to null before
     * the next call so that waitFor sees only the fresh answer.
     */
    private final Message[] result = new Message[1];
    private final Object[] user = new Object[2];

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    /**
     * Builds the parameter map that ApiService.request reads: isApp, url, method, and data only
     * when a body is given.
     */
    private Message request(String url, String method, JSONObject data) {
        Map<String, Object> params = new HashMap<>();
        params.put("isApp", true);
        params.put("url", url);
        params.put("method", method);
        if (data != null) params.put("data", data);
        result[0] = null;
        ApiService.request(params, msg -> {
            // A Message handed to a handler can be recycled after dispatch, so what and obj are
            // copied into a new Message before the callback returns.
            Message copy = new Message();
            copy.what = msg.what;
            copy.obj = msg.obj;
            result[0] = copy;
        });
        StandInBackend.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void requestGivesTheServersReason() throws Exception {
        Message refused = request("/api/user/loginByMobile", "post",
                new JSONObject().put("mobile", "13800138000").put("verifyCode", "000000"));
        // what 0 marks a refusal, and obj carries the server's own message text unchanged.
        assertEquals(0, refused.what);
        assertEquals("Wrong verify code", refused.obj);
    }

    @Test
    public void chargedSecondsAndConfigComeFromTheServer() throws Exception {
        // Logging in gives Constants.loginUser a valid session for the calls below.
        StandInBackend.login("13800138001");
        // This charges 30 seconds; 270 is the remaining figure that the server reports back after
        // the charge.
        ApiService.updateVipmm(30, (code, u) -> { user[0] = code; user[1] = u; });
        StandInBackend.waitFor(() -> user[0] != null);
        assertEquals(1, user[0]);
        assertEquals(270, ((UserInfo) user[1]).getVipMM());
        assertEquals(270, Constants.loginUser.getVipMM());
        // updateVipmm installs the returned user as loginUser and also stores the same object as
        // Constants.user.
        assertSame(Constants.loginUser, Constants.user);

        user[0] = null;
        // getBaseConfig also fills Constants.config, ComplaintModelList and SpeakerMoods, besides
        // returning the user.
        ApiService.getBaseConfig(2, 0, (code, u) -> { user[0] = code; user[1] = u; });
        StandInBackend.waitFor(() -> user[0] != null);
        assertEquals(270, ((UserInfo) user[1]).getVipMM());
        assertEquals(300, Constants.config.getFreeUserTimes());
        assertEquals(4, Constants.ComplaintModelList.size());
        assertEquals("Cheerful", Constants.SpeakerMoods.get("cheerful"));
        // The updated user is persisted as JSON under SP_KEY_USER.
        assertTrue(SPUtils.get(AudioToolApp.getInstance(), "SP_KEY_USER", "").toString().contains("\"vipMM\":270"));
    }

    @Test
    public void unknownSessionLogsOutAndNoServerFailsEveryCall() {
        UserInfo stale = new UserInfo();
        stale.setSessionid("not-a-session");
        // This session id is one that the server never issued.
        Constants.loginUser = stale;
        ApiService.getBaseConfig(2, 0, (code, u) -> { user[0] = code; user[1] = u; });
        StandInBackend.waitFor(() -> user[0] != null);
        // Code 1 with a null user means the call completed, but the unknown session was dropped
        // and loginUser was cleared.
        assertEquals(1, user[0]);
        assertNull(user[1]);
        assertNull(Constants.loginUser);

        // With no server running, request answers what 0 with the generic network tip string
        // instead of a server reason.
        StandInBackend.stop();
        Message down = request("/api/order/getPayPrice?priceType=3", "get", null);
        assertEquals(0, down.what);
        assertEquals(AudioToolApp.getInstance().getString(R.string.public_network_connect_tip), down.obj);

        user[0] = null;
        // updateVipmm reports code 0 and a null user when the server cannot be reached.
        ApiService.updateVipmm(30, (code, u) -> { user[0] = code; user[1] = u; });
        StandInBackend.waitFor(() -> user[0] != null);
        assertEquals(0, user[0]);
        assertNull(user[1]);
    }

}
