/*
 * StandInServer is started once for the class, and before each test XHttpSDK's base URL is pointed
 * at it. splash builds StartActivity and idles the main looper briefly so that its dialog or
 * delayed start can run. nextPage then waits until the splash has started the next activity. Tests
 * that need consent already given set it through SettingUtils themselves.
 */
package com.jallenex.audiotool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallenex.audiotool.activity.MainActivity;
import com.jallenex.audiotool.activity.StartActivity;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.core.webview.AgentWebActivity;
import com.jallenex.audiotool.fragment.FullScreenTaskFragment;
import com.jallenex.audiotool.fragment.LoginFragment;
import com.jallenex.audiotool.fragment.other.ComplaintFragment;
import com.jallenex.audiotool.utils.SettingUtils;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * Starts the app as the launcher does: splash, privacy consent, then MainActivity with its tabs.
 * README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed and the port the server returns is kept for the base URL.
        port = StandInServer.start(0, false);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void pointAtServer() {
        // Runs before each test, so every request the app makes goes to the local server.
        XHttpSDK.setBaseUrl("http://127.0.0.1:" + port);
    }

    private StartActivity splash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Tasks the splash posted with a delay of up to 600 ms run before the test looks at the
        // screen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return start;
    }

    @Test
    public void agreeingOpensMainAndIsKept() {
        StartActivity start = splash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // button1 is the dialog's positive button, which here means agreeing.
        privacy.findViewById(android.R.id.button1).performClick();
        assertEquals(1, SettingUtils.isAgreePrivacy());
        assertEquals(MainActivity.class.getName(), nextPage(start).getComponent().getClassName());

        // Forgets the first dialog, so a null latest dialog proves the second splash showed none
        // once consent was stored.
        ShadowDialog.reset();
        StartActivity again = splash();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextPage(again).getComponent().getClassName());
    }

    @Test
    public void firstStartLoadsTheBannerAndReportKinds() {
        Constants.banners.clear(); // as on a fresh start, whatever another test loaded
        Constants.ComplaintModelList.clear();
        // Consent is set beforehand so that the splash goes straight on to MainActivity without
        // the privacy dialog.
        SettingUtils.setIsAgreePrivacy(1);
        // windowFocusChanged(true) gives the activity window focus, and the intent is the one the
        // splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextPage(splash())).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        // The fallback ad gives way once the first banner image has loaded.
        StandInBackend.waitFor(() -> main.findViewById(R.id.index_layout_adbanner).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.index_layout_ad).getVisibility());
        // The first child of the banner pager holds one ImageView per banner.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ultra_view_pager)).getChildAt(0);
        StandInBackend.waitFor(() -> banner.getChildCount() > 0);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            ImageView image = (ImageView) banner.getChildAt(i);
            // Each image must have its picture before it is clicked.
            StandInBackend.waitFor(() -> image.getDrawable() != null);
            image.performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            // XPage pages open through a host activity that carries the fragment's class name, and
            // plain activities open by their component; the set ignores order and repeats.
            opened.add(page.hasExtra(XPageActivity.KEY_PAGE_CLASS) ? page.getStringExtra(XPageActivity.KEY_PAGE_CLASS) : page.getComponent().getClassName());
        }
        // pay (logged out: login), taskList and the web URL
        assertEquals(new HashSet<>(Arrays.asList(LoginFragment.class.getName(), FullScreenTaskFragment.class.getName(),
                AgentWebActivity.class.getName())), opened);

        // Opens ComplaintFragment directly in BaseActivity, the XPage host, and expects four
        // report kinds in its list.
        Intent report = new Intent(main, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, ComplaintFragment.class.getName());
        ListView kinds = Robolectric.buildActivity(BaseActivity.class, report).setup().get().findViewById(R.id.complaint_listview);
        assertEquals(4, kinds.getAdapter().getCount());
    }

    /** The page the splash opens once the server's config has answered. */
    private static Intent nextPage(StartActivity start) {
        // Polls until the splash has started an activity; peeking leaves that activity in place
        // for the get below.
        StandInBackend.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void disagreeingWalksTheDialogsToTheExit() {
        StartActivity start = splash();
        // button2 is the negative button; each refusal brings up the next dialog, and the third
        // refusal ends the splash.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertTrue(start.isFinishing());
        assertEquals(0, SettingUtils.isAgreePrivacy());
    }

    @Test
    public void mainShowsPagesAndExitsOnDoubleBack() {
        SettingUtils.setIsAgreePrivacy(1);
        // Built without an intent, as a direct start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Selecting the tools tab moves the pager to its third page.
        nav.setSelectedItemId(R.id.nav_item_tools);
        assertEquals(2, pager.getCurrentItem());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns with a toast and keeps the activity open.
        assertEquals(main.getString(R.string.main_exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No looper time passes between the presses, so the second one counts as the double press
        // and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
