/*
 * Exercises FiletextFragment's file-to-text run against the local server, with
 * ShadowVisualizerRange installed. setUp starts the server, writes a three-utterance WAV, saves
 * its row and waits for the language list. openAndStart picks a language and presses start, after
 * which the server-side check decides between the login or buy dialog and the confirm dialog. The
 * tests cover a full run that saves the transcript and translation files and charges minutes,
 * stopping from Back, the login-then-recharge gate, and TranslatorMicrosoft sending its stop event
 * only to the stopping caller.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.dao.VoiceLanguage;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.ShadowVisualizerRange;
import com.jallenex.audiotool.translate.TranslatorFixtures;
import com.jallenex.audiotool.translate.microsoft.TranslatorMicrosoft;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.view.CsMinLoadingDialog;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xutil.XUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVisualizerRange.class)
public class FiletextFragmentTest {
    private static final String MOBILE = "13800138007";
    private AudioToolApp app;
    private File wav;
    private Audio audio;
    /**
     * This is the fixture's duration in ms, and the expected charge is computed from it.
     */
    private int durationMs;

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        app = AudioToolApp.getInstance();
        SettingUtils.setIsAgreePrivacy(1);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wav = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Record/jallenex/talk.wav");
        durationMs = TranslatorFixtures.wav(wav, 3, 0);
        audio = new Audio();
        audio.setFilePath(wav.getAbsolutePath());
        audio.setFileTitle("talk");
        audio.setFileSource(1);
        audio.save();
        // The VoiceLanguage rows arrive asynchronously after start, and the language picker needs
        // them to be present.
        StandInBackend.waitFor(() -> LitePal.count(VoiceLanguage.class) > 0);
    }

    @After
    public void tearDown() {
        StandInBackend.stop();
    }

    /** Opens the page for the row, picks Mandarin as the spoken language (target: en-US) and starts. */
    private BaseActivity openAndStart() {
        Bundle args = new Bundle();
        args.putInt("id", audio.getId());
        Intent intent = new Intent(app, BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_CLASS, FiletextFragment.class.getName())
                .putExtra(XPageActivity.KEY_PAGE_ARGS, args);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_filetxt_language).performClick();
        TranslatorFixtures.pickLanguage("zh-CN");
        // A condition that is always true just idles the main looper once, so the pick takes
        // effect before start is pressed.
        StandInBackend.waitFor(() -> true);
        activity.findViewById(R.id.btn_filetext_start).performClick();
        // the check's loading dialog shows until the server answers; wait for what follows it
        StandInBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CsMinLoadingDialog && ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    @Test
    public void fileBecomesTextAndTranslationAndMinutesAreCharged() throws Exception {
        StandInBackend.login(MOBILE);
        int before = Constants.loginUser.getVipMM();
        BaseActivity activity = openAndStart();
        // This is the confirm dialog, and its positive button starts the run.
        StandInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        // The run counts as done only when the translation path is saved and the minutes have been
        // charged, since both arrive separately.
        StandInBackend.waitFor(() -> {
            Audio row = LitePal.find(Audio.class, audio.getId());
            return row.getTxtPathTrans() != null && Constants.loginUser.getVipMM() < before;
        });
        Audio row = LitePal.find(Audio.class, audio.getId());
        assertEquals(new File(wav.getParentFile(), "txt_talk.txt").getAbsolutePath(), row.getTxtPath());
        assertEquals(new File(wav.getParentFile(), "txt_trans_talk.txt").getAbsolutePath(), row.getTxtPathTrans());
        String[] lines = FileUtils.getFileContent(row.getTxtPath()).trim().split("\n");
        String[] trans = FileUtils.getFileContent(row.getTxtPathTrans()).trim().split("\n");
        assertEquals(3, lines.length);
        assertTrue(lines[2], lines[2].startsWith("utterance 3 ("));
        assertEquals(3, trans.length);
        // Each translated line is the target language tag in brackets followed by the original
        // line.
        assertEquals("[en-US] " + lines[0], trans[0]);
        // the boxes end showing exactly the saved lines
        assertEquals(FileUtils.getFileContent(row.getTxtPath()), ((TextView) activity.findViewById(R.id.tv_filetxt_result)).getText().toString());
        assertEquals(FileUtils.getFileContent(row.getTxtPathTrans()), ((TextView) activity.findViewById(R.id.tv_filetxt_result_trans)).getText().toString());
        // The charge is whole seconds of audio times 2, with integer division; for example, 7400
        // ms gives 7 × 2 = 14.
        assertEquals(before - durationMs / 1000 * 2, Constants.loginUser.getVipMM());
    }

    @Test
    public void backDuringARunAsksAndStopsIt() throws Exception {
        int before = StandInBackend.login(MOBILE).getVipMM();
        BaseActivity activity = openAndStart();
        StandInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Object page = activity.getSupportFragmentManager().getFragments().get(0);
        // Holding XUtil's lock parks the run in translatorStarted (its first UI post), before any audio is read.
        synchronized (XUtil.class) {
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            // isStartTran becomes true once the run is under way but still blocked, so Back
            // arrives during an active run.
            StandInBackend.waitFor(() -> (Boolean) field(page, "isStartTran"));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.filetxt_back_confirm_tip), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.findViewById(android.R.id.button1).performClick();
            // The reflection walks page.translator.fileJob.stopRequested, and the lock is released
            // only after the stop has been requested.
            StandInBackend.waitFor(() -> (Boolean) field(field(field(page, "translator"), "fileJob"), "stopRequested"));
        }
        // The stopped run still charges minutes, and it ends with no transcript path on the row.
        StandInBackend.waitFor(() -> activity.isFinishing() && Constants.loginUser.getVipMM() < before);
        assertNull(LitePal.find(Audio.class, audio.getId()).getTxtPath());
    }

    /**
     * The field is looked up on the runtime class's own declared fields only, and checked
     * exceptions are wrapped so that the helper can be used inside BooleanSupplier lambdas.
     */
    private static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theGateAsksForLoginThenForMinutes() throws Exception {
        // start() cleared the login user, so the gate shows the login dialog first.
        openAndStart();
        StandInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_title_login),
                ((TextView) login.findViewById(R.id.tv_dailog_login_recharge_title)).getText().toString());

        StandInBackend.login(MOBILE);
        // The test endpoint leaves the user with 1 second, which is fewer than the run needs.
        StandInBackend.call("/api/test/setVipmm?mobile=" + MOBILE + "&seconds=1", null);
        openAndStart();
        // A different dialog appearing means the second gate has answered.
        StandInBackend.waitFor(() -> ShadowDialog.getLatestDialog() != login);
        assertEquals(app.getString(R.string.dialog_title_buy),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dailog_login_recharge_title)).getText().toString());
        // The toast shows the seconds needed, which is the duration in whole seconds times 2, and
        // the 1 second available.
        assertEquals(String.format(app.getString(R.string.filetxt_no_time), durationMs / 1000 * 2, 1), ShadowToast.getTextOfLatestToast());
        assertNull(LitePal.find(Audio.class, audio.getId()).getTxtPath());
    }

    @Test
    public void stopGoesToTheStopper() throws Exception {
        TranslatorMicrosoft translator = new TranslatorMicrosoft(app);
        // Mode 2 stops a running job: only the stopper hears translatorStopped.
        List<String> first = Collections.synchronizedList(new ArrayList<>());
        List<String> stopper = Collections.synchronizedList(new ArrayList<>());
        // The fourth argument is the mode; mode 1 starts a job, and the mode 2 call below stops
        // it.
        translator.file2Text(wav.getAbsolutePath(), "zh-CN", "zh-CN", 1, 1, new Recorder(first));
        translator.file2Text(wav.getAbsolutePath(), "zh-CN", "zh-CN", 2, 1, new Recorder(stopper));
        StandInBackend.waitFor(() -> stopper.contains("translatorStopped"));
        // This gives any stray translatorStopped time to reach the first recorder before the
        // check.
        Thread.sleep(200);
        assertFalse(first.contains("translatorStopped"));
        // The stopper hears nothing else, not even onStart.
        assertEquals(1, stopper.size());
    }

    /**
     * Records each callback's name in order; translatored and translatorFial also record their
     * arguments.
     */
    private static class Recorder extends TranslatorCallBack {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onStart(int series) { events.add("onStart"); }
        @Override public void translatorStarted(File file) { events.add("translatorStarted"); }
        @Override public void translatoring(String o, String t) { events.add("translatoring"); }
        @Override public void translatored(String o, String t) { events.add("translatored " + o + " " + t); }
        @Override public void translatorFial(String error) { events.add("translatorFial " + error); }
        @Override public void synthesisCanceled(String text) { events.add("synthesisCanceled"); }
        @Override public void translatorStopped(boolean ok, File file) { events.add("translatorStopped"); }
    }
}
