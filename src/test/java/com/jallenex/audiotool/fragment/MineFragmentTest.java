/*
 * Checks that seconds queued through ApiService.setreduceVipmm stay stored while the server cannot
 * be reached, and are charged once the account page resumes with a reachable server.
 * StandInBackend is started before and stopped after each test. The test switches XHttpSDK's base
 * URL between an unreachable one and the backend's to decide whether the request can succeed.
 */
package com.jallenex.audiotool.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.utils.SPUtils;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    @Test
    public void unsentSecondsAreChargedWhenTheAccountPageShows() throws Exception {
        AudioToolApp app = AudioToolApp.getInstance();
        StandInBackend.login("13900139000");
        // The two calls add up: 40 + (-10) = 30 queued seconds, the value then read back from
        // SharedPreferences.
        ApiService.setreduceVipmm(40);
        ApiService.setreduceVipmm(-10);

        // No server: the seconds stay queued.
        XHttpSDK.setBaseUrl("http://127.0.0.1:1");
        Intent intent = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, MineFragment.class.getName());
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        // Waits until OkHttp has no running calls, so the failed request has finished before the
        // stored count is read.
        StandInBackend.waitFor(() -> XHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        StandInBackend.waitFor(() -> true);
        assertEquals(30, SPUtils.get(app, "SP_KEY_USER_REDUCEVIPMM", 0));

        XHttpSDK.setBaseUrl(StandInBackend.baseUrl);
        // Pausing and resuming reruns the page's resume work, this time against the backend.
        controller.pause().resume();
        StandInBackend.waitFor(() -> (Integer) SPUtils.get(app, "SP_KEY_USER_REDUCEVIPMM", 0) == 0);
        TextView minutes = controller.get().findViewById(R.id.tv_mine_minutes);
        // 270 seconds read as 4 minutes and 30 seconds, since 4 × 60 + 30 = 270.
        assertEquals(app.getString(R.string.mine_minutes, 4, 30), minutes.getText().toString());
        assertEquals(270, Constants.loginUser.getVipMM());
    }
}
