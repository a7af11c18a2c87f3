/*
 * Checks the translation screen against StandInBackend. It covers opening the screen from Tools,
 * picking a target language, translating typed text, and the permissions page. It also covers
 * keeping the chosen language, swapping sides, failures, and limiting how often requests go out.
 * setUp starts the backend and tearDown stops it, so each test gets its own. Replies arrive off
 * the main thread, so checks on the target text go through StandInBackend.waitFor. A reply reads
 * "[en] " plus the source text, which tells the tests which input was answered.
 */
package com.jallenex.audiotool.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.TranslateAccessibilityService;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.fragment.PowerFragment;
import com.jallenex.audiotool.fragment.ToolsFragment;
import com.jallenex.audiotool.translate.TranslatorFixtures;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFunActivityTest {
    private AudioToolApp app;

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        app = AudioToolApp.getInstance();
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens a fresh translation screen and picks English as the target through the language list,
     * the starting state for the throttle test.
     */
    private BaseFunActivity openWithTargetEn() {
        BaseFunActivity a = Robolectric.buildActivity(BaseFunActivity.class).setup().get();
        a.findViewById(R.id.btn_translation_to).performClick();
        TranslatorFixtures.pickLanguage("en");
        return a;
    }

    @Test
    public void toolsButtonOpensTheTranslatorWhichTranslatesKeepsAndSwapsLanguages() throws Exception {
        // The Tools page is hosted in BaseActivity, chosen by the KEY_PAGE_CLASS extra.
        Intent page = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, ToolsFragment.class.getName());
        BaseActivity tools = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        tools.findViewById(R.id.index_tool_btn_tanslation).performClick();
        Intent started = shadowOf(tools).getNextStartedActivity();
        assertEquals(BaseFunActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent Tools actually sent, so the screen runs with whatever extras Tools
        // put in.
        BaseFunActivity a = Robolectric.buildActivity(BaseFunActivity.class, started).setup().get();
        a.findViewById(R.id.btn_translation_to).performClick();
        TranslatorFixtures.pickLanguage("en");
        assertEquals("English", text(a, R.id.btn_translation_to));
        ((EditText) a.findViewById(R.id.text_translation_from)).setText("你好");
        StandInBackend.waitFor(() -> "[en] 你好".equals(text(a, R.id.text_translation_to)));

        // Settings: the translators' permissions with their state.
        a.findViewById(R.id.basefun_btn_set).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(PowerFragment.class.getName(), settings.getStringExtra(XPageActivity.KEY_PAGE_CLASS));
        ActivityController<BaseActivity> power = Robolectric.buildActivity(BaseActivity.class, settings).setup();
        String off = app.getString(R.string.power_state_off);
        // Both permissions start off, so the two state texts joined read "off" twice.
        assertEquals(off + off, text(power.get(), R.id.power_overlay_state) + text(power.get(), R.id.power_accessibility_state));
        // Turning accessibility on and listing the app's service as package/class marks it
        // enabled. The pause and resume make the page read the state again.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + TranslateAccessibilityService.class.getName());
        power.pause().resume();
        assertEquals(app.getString(R.string.power_state_on), text(power.get(), R.id.power_accessibility_state));

        // The choice is kept: a new screen starts with it; reverse swaps the sides.
        BaseFunActivity again = Robolectric.buildActivity(BaseFunActivity.class).setup().get();
        assertEquals("English", text(again, R.id.btn_translation_to));
        String from = text(again, R.id.btn_translation_from);
        again.findViewById(R.id.btn_translation_reversal).performClick();
        assertEquals("English", text(again, R.id.btn_translation_from));
        assertEquals(from, text(again, R.id.btn_translation_to));
        // The swap is also stored: element 1 of AppDevice.getTanslanguageTo() now holds the old
        // source's display name.
        assertEquals(from, AppDevice.getTanslanguageTo()[1]);

        // An empty source clears the target; a failing service leaves the screen as it was.
        ((EditText) a.findViewById(R.id.text_translation_from)).setText("");
        // Emptying the source clears the target at once, with no wait for a reply.
        assertEquals("", text(a, R.id.text_translation_to));
        // Port 1 on loopback refuses the connection, so the next request fails.
        XHttpSDK.setBaseUrl("http://127.0.0.1:1");
        ((EditText) again.findViewById(R.id.text_translation_from)).setText("hello");
        // The sleep lets the delayed request go out and fail; the wait then runs what it posted
        // before checking that the target stays empty.
        Thread.sleep(500);
        StandInBackend.waitFor(() -> true);
        assertEquals("", text(again, R.id.text_translation_to));
    }

    @Test
    public void atMostOneRequestPer600ms() throws Exception {
        // "a" is answered, but "ab", typed within the same 600 ms window, is never sent. Text
        // typed after the window is sent again.
        BaseFunActivity a = openWithTargetEn();
        EditText from = a.findViewById(R.id.text_translation_from);
        from.setText("a");
        from.setText("ab");
        StandInBackend.waitFor(() -> "[en] a".equals(text(a, R.id.text_translation_to)));
        // 700 ms is past the window, yet the answer still reads "[en] a", showing that "ab" was
        // dropped rather than sent late.
        Thread.sleep(700);
        StandInBackend.waitFor(() -> true);
        assertEquals("[en] a", text(a, R.id.text_translation_to));
        from.setText("abc");
        StandInBackend.waitFor(() -> "[en] abc".equals(text(a, R.id.text_translation_to)));
    }
}
