/*
 * Drives the floating-tools page through Robolectric, checking the screen translator and the
 * playback recorder from taps on the page down to what their overlays show and what LitePal
 * stores. Each test opens the page with openPage, finds overlay windows through the shadowed
 * WindowManager with overlayWith, and polls StandInBackend.waitFor for results that arrive
 * asynchronously. setUp clears the managers' static instances and the projection stop counter, so
 * no test inherits another's overlay or recognizer, and tearDown drops the audio source and stops
 * the backend. Accessibility windows are built from window and text nodes, and the recorder reads
 * PCM from Playback through a media projection made by consent.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.TranslateAccessibilityService;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.dao.WinText;
import com.jallenex.audiotool.floatview.FloatRecordManager;
import com.jallenex.audiotool.floatview.FloatViewIdle;
import com.jallenex.audiotool.translate.microsoft.InRecordStream2Text;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two floating tools as the page starts them: the screen translator over text the
 * accessibility service read, and the recorder fed what the phone "plays".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatTranlatorFragmentTest.PlaybackCaptureShadow.class)
public class FloatTranlatorFragmentTest {
    /**
     * Counts stop calls on every projection that consent makes; it is static because the proxy's
     * handler is built in a static method, and setUp resets it so each test counts from zero.
     */
    private static final AtomicInteger projectionStops = new AtomicInteger();
    private AudioToolApp app;

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        app = AudioToolApp.getInstance();
        // The managers are process-wide singletons; each test gets fresh ones.
        setStatic(FloatViewIdle.class, "floatViewManager", null);
        setStatic(FloatRecordManager.class, "floatViewManager", null);
        setStatic(InRecordStream2Text.class, "gInstance", null);
        projectionStops.set(0);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        StandInBackend.stop();
    }

    @Test
    public void withoutThePermissionsThePageOpensTheirSettings_andItsGuideExplains() {
        // With the overlay permission refused, both tools send the user to that permission's
        // settings page instead of opening anything.
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = openPage();
        ShadowActivity page = shadowOf(activity);
        activity.findViewById(R.id.float_btn_screen).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getNextStartedActivity().getAction());
        activity.findViewById(R.id.float_btn_record).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.getNextStartedActivity().getAction());

        // With overlays allowed but the accessibility service not enabled in the secure settings,
        // the screen tool asks for accessibility settings instead and puts up no ball.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.float_btn_screen).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, page.getNextStartedActivity().getAction());
        assertNull(overlayWith(R.id.framelayout_magnifier));

        activity.findViewById(R.id.float_tv_guide).performClick();
        Intent guide = page.getNextStartedActivity();
        // Robolectric only records the started intent, so the guide page is launched by hand; its
        // two tip images load asynchronously, so each is polled until it has a drawable.
        Activity guidePage = Robolectric.buildActivity(BaseActivity.class, guide).setup().get();
        for (int id : new int[]{R.id.img_dragguidetranslation_tips1, R.id.img_dragguidetranslation_tips2}) {
            StandInBackend.waitFor(() -> ((ImageView) guidePage.findViewById(id)).getDrawable() != null);
        }
    }

    @Test
    public void theMagnifierOverScreenTextShowsItsTranslation() throws Exception {
        AppDevice.setTanslanguageTo("zh-Hans", "中文");
        ShadowSettings.setCanDrawOverlays(true);
        // The service counts as enabled when accessibility is on and its component, written as
        // package name slash class name, is listed among the enabled services.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + TranslateAccessibilityService.class.getName());
        Activity page = openPage();
        page.findViewById(R.id.float_btn_screen).performClick();
        // Runs the posted work so the ball's overlay window has been added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View ball = overlayWith(R.id.framelayout_magnifier);
        assertNotNull("the ball is up", ball);

        // Another app's window: one line of text where the ball is, one further down.
        int[] at = new int[2];
        ball.getLocationOnScreen(at);
        // The first node runs from one ball size above and left of the ball's corner to three
        // sizes past it, so it covers the ball; the second starts five sizes below, out of reach.
        // With the ball at (0, 200) and size 180, the first spans (-180, 20) to (540, 740) and the
        // second (0, 1100) to (540, 1280).
        int size = Utils.dip2px(60);
        AccessibilityService service = Robolectric.setupService(TranslateAccessibilityService.class);
        ((ShadowAccessibilityService) Shadow.extract(service)).setRootInActiveWindow(window(
                text("Good morning", new Rect(at[0] - size, at[1] - size, at[0] + 3 * size, at[1] + 3 * size)),
                text("Good night", new Rect(0, at[1] + 5 * size, 3 * size, at[1] + 6 * size))));
        // One window-state event makes the service read the active window and store one WinText
        // per text node, hence two rows.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertEquals(2, LitePal.count(WinText.class));

        // Drag the ball a little and hold it.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // An 8-pixel move after the down; the translation is awaited while the finger is still
        // down, so the lookup happens during the hold, not on release.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 108, 108, 0));
        StandInBackend.waitFor(() -> {
            View result = overlayWith(R.id.float_txt_translation_result);
            // The expected translation is the source text prefixed with the target language code
            // in brackets.
            return result != null && "[zh-Hans] Good morning".equals(
                    ((TextView) result.findViewById(R.id.float_txt_translation_result)).getText().toString());
        });
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 108, 108, 0));

        // A second hold, over other text, translates that text.
        ((ShadowAccessibilityService) Shadow.extract(service)).setRootInActiveWindow(window(text("Good evening", new Rect(0, 0, 5000, 5000))));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        // The second hold starts where the first one ended, over a node 5000 pixels square, so the
        // text lies under the ball wherever it sits.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 108, 108, 0));
        StandInBackend.waitFor(() -> "[zh-Hans] Good evening".equals(((TextView) overlayWith(R.id.float_txt_translation_result)
                .findViewById(R.id.float_txt_translation_result)).getText().toString()));

        // Held over new text before the last text's translation is back: only the new one shows.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free port on the loopback address; the 20-second
            // timeout makes accept throw instead of hanging if no request ever arrives.
            slow.setSoTimeout(20000);
            // Requests now go to a socket that does not answer until the test writes, leaving the
            // "Good day" translation pending.
            XHttpSDK.setBaseUrl("http://127.0.0.1:" + slow.getLocalPort());
            holdOver(service, ball, "Good day");
            // While its translation is pending, the result view shows the untranslated text.
            StandInBackend.waitFor(() -> "Good day".equals(resultText()));
            // accept returns once the pending request has connected, so the test decides when the
            // slow reply lands.
            try (Socket asked = slow.accept()) {
                XHttpSDK.setBaseUrl(StandInBackend.baseUrl);
                // With the base URL restored, this translation comes back at once and overtakes
                // the pending one.
                holdOver(service, ball, "Good noon");
                StandInBackend.waitFor(() -> "[zh-Hans] Good noon".equals(resultText()));
                String late = "{\"text\":\"[zh-Hans] Good day\"}";
                // The late reply is written only after "Good noon" is shown; its body is ASCII, so
                // the string length equals the byte count given as Content-Length.
                asked.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + late.length() + "\r\n\r\n" + late).getBytes("UTF-8"));
                // the manager keeps the last result it handled
                StandInBackend.waitFor(() -> "Good day".equals(((WinText) ReflectionHelpers.getField(FloatViewIdle.getInstance(app), "currWinText")).getFormText()));
            }
        }
        // Even after the late reply has been handled, the view keeps the newer translation.
        assertEquals("[zh-Hans] Good noon", resultText());
    }

    @Test
    public void theToolsTranslateTheLastQuickEdit_andTheBallRestsOnTheSideItIsDroppedOn() {
        AppDevice.setTanslanguageTo("zh-Hans", "中文");
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + TranslateAccessibilityService.class.getName());
        openPage().findViewById(R.id.float_btn_screen).performClick();
        // A tap on the ball, rather than a hold, opens the tools panel with its from and to
        // fields.
        overlayWith(R.id.framelayout_magnifier).performClick();
        View tools = overlayWith(R.id.text_translation_from);
        TextView from = tools.findViewById(R.id.text_translation_from);
        TextView to = tools.findViewById(R.id.text_translation_to);
        // Two edits in quick succession: "Good" is translated first, and "Good night" shows only
        // after the main looper's clock has moved on 600 ms.
        from.setText("Good");
        from.setText("Good night");
        StandInBackend.waitFor(() -> "[zh-Hans] Good".equals(to.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandInBackend.waitFor(() -> "[zh-Hans] Good night".equals(to.getText().toString()));

        // Closing the panel brings the ball back as an overlay.
        tools.findViewById(R.id.img_float_action_close).performClick();
        View ball = overlayWith(R.id.framelayout_magnifier);
        int width = app.getResources().getDisplayMetrics().widthPixels;
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The drag moves one full screen width right from x 10, ending past the right edge; after
        // release and idle the window's x must lie in the right half, so the ball settled on the
        // side it was dropped on.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + width, 100, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + width, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((WindowManager.LayoutParams) ball.getLayoutParams()).x > width / 2);
    }

    @Test
    public void theRecorderShowsAndSavesTheTextOfWhatThePhonePlays() throws Exception {
        // Both languages are English, and the panel text expected later is the utterance line
        // itself.
        AppDevice.setTanslanguageFrom("en-US", "English");
        AppDevice.setTanslanguageTo("en-US", "English");
        StandInBackend.login("13900139016");
        ShadowSettings.setCanDrawOverlays(true);
        // Recording needs the RECORD_AUDIO grant before the record button can start capture.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // What the phone plays: a second of sound between silences, as 16 kHz 16-bit mono PCM.
        Playback playback = new Playback(tone(300, 1000, 800));
        ShadowAudioRecord.setSource(playback);

        Activity activity = openPage();
        ShadowActivity page = shadowOf(activity);
        activity.findViewById(R.id.float_btn_record).performClick();
        // The record button first asks for capture consent with a result request; answering
        // RESULT_OK with consent's intent hands the page a projection that may capture audio.
        Intent consentAsked = page.getNextStartedActivityForResult().intent;
        page.receiveResult(consentAsked, Activity.RESULT_OK, consent());
        View recorder = overlayWith(R.id.img_float_play);
        assertNotNull("the record button is up", recorder);

        recorder.findViewById(R.id.layout_volume).performClick();
        recorder.findViewById(R.id.img_float_play).performClick();
        // The text panel comes up on its own once the utterance has been recognized.
        StandInBackend.waitFor(() -> {
            View panel = overlayWith(R.id.btn_close_translation_from);
            return panel != null && ((TextView) panel.findViewById(R.id.text_translation_from)).getText().toString().equals("utterance 1 (0.30-1.30 s)\n");
        });

        // Waits until all PCM has been read, so the whole utterance is in the take before the
        // pause.
        StandInBackend.waitFor(() -> playback.pos >= playback.pcm.length);
        // pause and resume: the clock goes on
        TextView clock = recorder.findViewById(R.id.tv_recording_timer);
        recorder.findViewById(R.id.img_float_play).performClick();
        // a play tapped before the recognizer has stopped would pause again
        StandInBackend.waitFor(() -> !(Boolean) ReflectionHelpers.getField(InRecordStream2Text.getInstance(), "continuousListeningStarted"));
        // The clock's text at the pause; after play is tapped again it must change, showing the
        // timer runs on.
        String paused = clock.getText().toString();
        recorder.findViewById(R.id.img_float_play).performClick();
        StandInBackend.waitFor(() -> !paused.equals(clock.getText().toString()));
        recorder.findViewById(R.id.img_float_save).performClick();
        StandInBackend.waitFor(() -> LitePal.count(Audio.class) == 1);
        Audio audio = LitePal.findLast(Audio.class);
        // 32000 bytes is one second of 16 kHz 16-bit mono, so the saved file holds more than a
        // second of sound beyond its first 44 bytes.
        assertTrue(new File(audio.getFilePath()).length() > 44 + 32000);
        String text = new String(Files.readAllBytes(new File(audio.getTxtPath()).toPath()), "UTF-8");
        // The saved text file holds the same utterance line the panel showed.
        assertEquals("utterance 1 (0.30-1.30 s)\n", text);
        // Each segment's capture session ended with it: at the pause and at the save.
        assertEquals(2, projectionStops.get());

        // A take whose segment file cannot be opened (a file where the temp folder goes) still
        // shows its text.
        StandInBackend.waitFor(() -> "保存完成".equals(ShadowToast.getTextOfLatestToast()));
        File temp = new File(Utils.getTempFilePath(app)).getParentFile();
        // Deleting the temp folder and creating a plain file in its place makes any segment file
        // inside it impossible to open.
        assertTrue(temp.delete() && temp.createNewFile());
        // Rewinding the playback replays the same sound for the new take.
        playback.pos = 0;
        recorder.findViewById(R.id.img_float_play).performClick();
        StandInBackend.waitFor(() -> ((TextView) overlayWith(R.id.btn_close_translation_from).findViewById(R.id.text_translation_from))
                .getText().toString().equals("utterance 1 (0.30-1.30 s)\n"));
        // The last pause, and the wait for the recognizer to stop, leave no listening running when
        // the test ends.
        recorder.findViewById(R.id.img_float_play).performClick();
        StandInBackend.waitFor(() -> !(Boolean) ReflectionHelpers.getField(InRecordStream2Text.getInstance(), "continuousListeningStarted"));
    }

    /** Shows one text over the whole screen and holds the ball on it. */
    private static void holdOver(AccessibilityService service, View ball, String text) {
        ((ShadowAccessibilityService) Shadow.extract(service)).setRootInActiveWindow(window(text(text, new Rect(0, 0, 5000, 5000))));
        // The event makes the service read the new window before the ball is pressed.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 108, 108, 0));
    }

    private String resultText() {
        // Assumes the result overlay is up; the text view is looked up inside that overlay window.
        return ((TextView) overlayWith(R.id.float_txt_translation_result).findViewById(R.id.float_txt_translation_result)).getText().toString();
    }

    private Activity openPage() {
        // BaseActivity hosts the page class named in the extra; setup takes the activity through
        // create, start and resume.
        Intent intent = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, FloatTranlatorFragment.class.getName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private List<View> overlays() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists every view added as a window, which is how the floating overlays are
        // found.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private View overlayWith(int id) {
        for (View v : overlays()) {
            // Returns the first window whose view tree holds the id, or null when none does, which
            // the tests use to tell whether an overlay is up.
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        return null;
    }

    private static AccessibilityNodeInfo window(AccessibilityNodeInfo... children) {
        // A root node whose children are the given text nodes, set as the service's active window.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (AccessibilityNodeInfo child : children) {
            ((ShadowAccessibilityNodeInfo) Shadow.extract(root)).addChild(child);
        }
        return root;
    }

    private static AccessibilityNodeInfo text(String text, Rect bounds) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setBoundsInScreen(bounds);
        node.setVisibleToUser(true);
        return node;
    }

    /**
     * What the system's consent screen answers: the result data carries the media projection
     * token, which here allows capturing audio.
     */
    private static Intent consent() {
        Binder token = new Binder();
        // The proxy answers only what the capture path calls: audio capture and validity return
        // true, asBinder returns the token, equality is by identity, stop is counted and every
        // other call returns null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "canProjectAudio":
                        case "isValid":
                            return true;
                        case "asBinder":
                            return token;
                        case "hashCode":
                        case "getTaskId":
                        case "applyVirtualDisplayFlags":
                            return 0;
                        case "equals":
                            return proxy == args[0];
                        case "stop":
                            projectionStops.incrementAndGet();
                            return null;
                        default:
                            return null;
                    }
                });
        // attachInterface makes a local lookup of that descriptor on the token return the proxy,
        // so the projection is read back from the binder in process.
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        // The token travels in the extra that a consent result carries for the media projection.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    }

    /** Silence, a 440 Hz tone, silence (milliseconds each). */
    private static byte[] tone(int silenceMs, int soundMs, int endMs) {
        int rate = 16000;
        // tone(300, 1000, 800) gives 2100 ms, that is 33600 samples or 67200 bytes, with the sound
        // from sample 4800 to 20800; samples outside that range stay zero.
        int n = (silenceMs + soundMs + endMs) * rate / 1000;
        byte[] pcm = new byte[n * 2];
        for (int i = silenceMs * rate / 1000; i < (silenceMs + soundMs) * rate / 1000; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the signed 16-bit range.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            // Little-endian order: the low byte first, then the high byte.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    /** Plays the PCM at its real pace, then silence, into the AudioRecord that captures playback. */
    private static final class Playback implements ShadowAudioRecord.AudioRecordSource {
        private final byte[] pcm;
        /**
         * Volatile because the recorder's reading thread advances it while the test thread reads
         * it and resets it to replay.
         */
        private volatile int pos;

        Playback(byte[] pcm) {
            this.pcm = pcm;
        }

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // At most 3200 bytes per read, 1600 samples or 100 ms at 16 kHz; sleeping n / 32 ms,
            // 100 ms for a full read, paces delivery at 32 bytes per millisecond, the real rate of
            // 16 kHz 16-bit mono.
            int n = Math.min(sizeInBytes, 3200);
            for (int i = 0; i < n; i++) {
                // Past the end of the PCM the buffer gets zeros, so capture keeps receiving
                // silence rather than running dry.
                audioData[offsetInBytes + i] = pos < pcm.length ? pcm[pos++] : 0;
            }
            try {
                Thread.sleep(n / 32);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Reports as many bytes as were asked for, capped at 3200, never fewer.
            return n;
        }
    }

    /**
     * The audio service's side of playback capture: it registers the capture policy the
     * AudioRecord builder makes from the projection.
     */
    @Implements(AudioManager.class)
    public static class PlaybackCaptureShadow extends ShadowAudioManager {
        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            // Marks the policy as registered and returns 0, AudioManager's success code, so
            // building the playback-capture AudioRecord gets past registration; @Config installs
            // this shadow for every test in the class.
            policy.setRegistration("playback-capture");
            return 0;
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Sets a private static field by reflection; setUp passes null to drop a singleton.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
