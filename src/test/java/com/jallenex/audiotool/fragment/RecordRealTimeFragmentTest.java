/*
 * Exercises the live recording page RecordRealTimeFragment against StandInBackend with Mic, which
 * plays queued PCM and then silence at about real speed. The first test records one utterance,
 * pauses, resumes over two more and saves, then checks the wav, the text file and the seconds
 * charged. It then records a new take and reloads to discard it, and last calls
 * Utils.mergePcmFiles directly on an output that cannot be written. The second test checks that
 * pressing record without a login, and then with too few seconds, only shows the gate dialog and
 * never reads the microphone.
 */
package com.jallenex.audiotool.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.SPUtils;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordRealTimeFragmentTest {

    /** The microphone: plays what the test queues, then silence, in real time (100 ms a read). */
    private static class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * queued holds PCM not yet played from pos onward. Both fields are changed only under the
         * Mic's lock.
         */
        private byte[] queued = new byte[0];
        private int pos;
        /**
         * Counts every byte returned, silence included; the saved wav and its duration are checked
         * against this count.
         */
        long served;

        synchronized void say(byte[] pcm) {
            // Keeps the unread tail and appends the new PCM, so utterances queued back to back
            // play in order. pos returns to 0 because the tail now starts the array.
            byte[] rest = Arrays.copyOfRange(queued, pos, queued.length);
            queued = Arrays.copyOf(rest, rest.length + pcm.length);
            System.arraycopy(pcm, 0, queued, rest.length, pcm.length);
            pos = 0;
        }

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // At most 3200 bytes a read, which is 100 ms at 32 bytes a millisecond.
            int n = Math.min(sizeInBytes, 3200);
            synchronized (this) {
                // The buffer is zeroed first, so whatever lies past the queued data comes out as
                // silence.
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + n, (byte) 0);
                int m = Math.min(n, queued.length - pos);
                System.arraycopy(queued, pos, audioData, offsetInBytes, m);
                pos += m;
                served += n;
            }
            try {
                // n / 32 ms of sleep: 3200 bytes take 100 ms, which keeps the reads at real-time
                // pace.
                Thread.sleep(n / 32);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still returns the bytes it produced.
                Thread.currentThread().interrupt();
            }
            return n;
        }
    }

    /** An utterance: 600 ms of a 300 Hz tone, then 700 ms of silence. */
    private static byte[] utterance() {
        // 32 bytes a millisecond, 16 kHz at 2 bytes a sample: (600 + 700) × 32 = 41600 bytes. Only
        // the first 600 × 16 = 9600 samples get the tone; the rest stays zero.
        byte[] pcm = new byte[(600 + 700) * 32];
        for (int i = 0; i < 600 * 16; i++) {
            // 300 Hz at 16 kHz; dividing by 16000.0 keeps the phase in floating point.
            short s = (short) (6000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private final Mic mic = new Mic();

    @Before
    public void setUp() throws Exception {
        StandInBackend.start();
        SettingUtils.setIsAgreePrivacy(1);
        Shadows.shadowOf(AudioToolApp.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(mic);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        StandInBackend.stop();
    }

    private static BaseActivity open() {
        Intent intent = new Intent(AudioToolApp.getInstance(), BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_CLASS, RecordRealTimeFragment.class.getName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private static int lines(EditText text) {
        String s = text.getText().toString();
        // Counts lines only once the text ends in a newline, so a line still being written gives
        // 0. For example, "a\nb\n" gives 2.
        return s.endsWith("\n") ? s.split("\n").length : 0;
    }

    /** Lets the main looper run for a while (the debounced buttons, a stop finishing). */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        StandInBackend.waitFor(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void threeUtterancesAcrossAPauseAreSavedWithTheirTextAndCharged() throws Exception {
        AudioToolApp app = AudioToolApp.getInstance();
        StandInBackend.login("13700137000");
        BaseActivity activity = open();
        EditText result = activity.findViewById(R.id.realtime_et_result);

        mic.say(utterance());
        activity.findViewById(R.id.realtime_btn_record).performClick();
        StandInBackend.waitFor(() -> lines(result) == 1);
        settle(300);
        activity.findViewById(R.id.realtime_btn_record).performClick(); // pause
        // During the pause no new line may appear, even with 600 ms of looper time.
        settle(600);
        assertEquals(1, lines(result));

        // The second call appends behind the first, so the resumed recording hears two utterances
        // in a row.
        mic.say(utterance());
        mic.say(utterance());
        activity.findViewById(R.id.realtime_btn_record).performClick(); // resume
        StandInBackend.waitFor(() -> lines(result) == 3);
        // The first line stays first after the two lines added on resume.
        assertTrue(result.getText().toString().startsWith("utterance 1 ("));
        settle(300);

        activity.findViewById(R.id.realtime_iv_ok).performClick();
        // Waits for both the saved row and the cleared text, since the save does both.
        StandInBackend.waitFor(() -> LitePal.count(Audio.class) == 1 && result.getText().length() == 0);
        assertEquals(app.getString(R.string.realtime_save_success), ShadowToast.getTextOfLatestToast());
        // Ordering by id descending takes the newest row.
        Audio row = LitePal.order("id desc").findFirst(Audio.class); // the home list's first row
        File wav = new File(row.getFilePath());
        byte[] bytes = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        // Everything the microphone gave while recording, and no more.
        assertEquals(mic.served, bytes.length);
        // Times is in milliseconds at 32 bytes a millisecond; for example, 128000 bytes give 4000.
        assertEquals(mic.served / 32, (long) row.getTimes());
        assertEquals("WAV", row.getFormat());
        String[] txt = FileUtils.getFileContent(row.getTxtPath()).trim().split("\n");
        assertEquals(3, txt.length);
        // About 4 s recorded, charged per second once the seconds reach the server.
        StandInBackend.waitFor(() -> Constants.loginUser.getVipMM() < 300
                && (Integer) SPUtils.get(app, "SP_KEY_USER_REDUCEVIPMM", 0) == 0);
        // Three utterances alone last 3 × 1.3 = 3.9 s, so at least three seconds must have come
        // off the 300 the wait compares against.
        assertTrue(Constants.loginUser.getVipMM() <= 297);

        // Reload discards a new take.
        mic.say(utterance());
        // The new utterance is queued first; the settle lets the looper run before record is
        // pressed.
        settle(300);
        activity.findViewById(R.id.realtime_btn_record).performClick();
        StandInBackend.waitFor(() -> lines(result) == 1);
        settle(300);
        activity.findViewById(R.id.realtime_iv_reload).performClick();
        StandInBackend.waitFor(() -> app.getString(R.string.realtime_reload_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, result.getText().length());
        assertEquals(1, LitePal.count(Audio.class));
        // The reload must also empty the temp directory; a missing directory counts as empty.
        File[] temp = new File(Utils.getTempFilePath(app)).getParentFile().listFiles();
        assertEquals(0, temp == null ? 0 : temp.length);

        // A merge whose output fails to close (a full disk) fails and keeps the segment.
        File part = new File(app.getCacheDir(), "part.pcm");
        Files.write(part.toPath(), new byte[100]);
        // The merge must report failure when its output cannot be closed, and the input segment
        // must remain so no audio is lost.
        assertFalse(Utils.mergePcmFiles(new File("/dev/full"), new ArrayList<>(Arrays.asList(part))));
        assertTrue(part.exists());
    }

    @Test
    public void withoutLoginOrMinutesTheGateAnswers() throws Exception {
        AudioToolApp app = AudioToolApp.getInstance();
        BaseActivity activity = open();
        activity.findViewById(R.id.realtime_btn_record).performClick();
        StandInBackend.waitFor(() -> gate() != null);
        assertEquals(app.getString(R.string.dialog_title_login), gate().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        StandInBackend.login("13700137001");
        // The backend gives this account only 8 seconds, which is too few to start, so the buy
        // title is expected instead of the login one.
        StandInBackend.call("/api/test/setVipmm?mobile=13700137001&seconds=8", null);
        settle(100);
        activity.findViewById(R.id.realtime_btn_record).performClick();
        StandInBackend.waitFor(() -> gate() != null);
        assertEquals(app.getString(R.string.dialog_title_buy), gate().getText().toString());
        // The microphone was never read in either case.
        assertEquals(0, mic.served);
    }

    /** The title of the login-or-recharge dialog when it shows. */
    private static TextView gate() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is still showing, so a dismissed gate is not found again.
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.tv_dailog_login_recharge_title) : null;
    }
}
