/*
 * Checks that tapping the user-protocol link on the login page starts AgentWebActivity, that its
 * web view loads the protocol page, and that the home action finishes it.
 */
package com.jallenex.audiotool.core.webview;

import android.content.Intent;
import android.webkit.WebView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.fragment.LoginFragment;
import com.jallenex.audiotool.utils.SettingUtils;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentWebActivityTest {

    @Test
    public void protocolLinkOpensThePageInTheWebViewAndBackLeaves() {
        // The privacy flag is stored as agreed before the login page is built.
        SettingUtils.setIsAgreePrivacy(1);
        AudioToolApp app = AudioToolApp.getInstance();
        Intent page = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, LoginFragment.class.getName());
        BaseActivity login = Robolectric.buildActivity(BaseActivity.class, page).setup().get();

        login.findViewById(R.id.tv_user_protocol).performClick();

        // Robolectric records started intents instead of launching them, so the web activity is
        // built from the recorded intent.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through creation, which is when the URL is loaded.
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, started).setup().get();
        WebView webView = web.findViewById(R.id.agent_web_view);
        assertEquals("http://app.company.example/audio_account_protocol.html", shadowOf(webView).getLastLoadedUrl());

        web.findViewById(android.R.id.home).performClick();
        assertTrue(web.isFinishing());
    }
}
