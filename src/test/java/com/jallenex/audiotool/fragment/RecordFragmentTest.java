/*
 * Records through RecordFragment hosted in BaseActivity, with the microphone replaced by a
 * ShadowAudioRecord source. The source hands out a 440 Hz sine only while the test has granted it
 * a byte budget. feed raises that budget and blocks until the recording thread has read exactly
 * that many bytes, so the audio captured is exact: 32000 and then 16000 bytes at 16 kHz, 2 bytes a
 * sample, make 1.5 s. The tests then check the saved Audio row and the wav header, or that a
 * reload leaves no row and no file.
 */
package com.jallenex.audiotool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.dao.Audio;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Record job: RecordFragment in the container activity, the microphone fed by ShadowAudioRecord.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    /** bytes the fake microphone may still deliver */
    private final AtomicInteger budget = new AtomicInteger();
    /**
     * Bytes handed out so far; it also sets the sine's phase, so the wave continues across reads.
     */
    private final AtomicInteger delivered = new AtomicInteger();
    private BaseActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before the activity is built, so pressing record can start
        // at once.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // The smaller of the request and the budget, rounded down to an even count so no
                // 16-bit sample is split. For example, size 1025 with budget 5000 gives 1024.
                int n = Math.min(size, budget.get()) & ~1;
                // With no budget left, the source sleeps 2 ms and returns 0, so the recording
                // thread does not spin while waiting for the next feed.
                if (n == 0) {
                    sleep(2);
                    return 0;
                }
                for (int i = 0; i < n; i += 2) {
                    // The sample index is (delivered + i) / 2 in integer division, taken before
                    // the multiplication; 440 Hz at 16000 samples a second, with amplitude 8000.
                    short v = (short) (8000 * Math.sin((delivered.get() + i) / 2 * 2 * Math.PI * 440 / 16000));
                    // Little-endian order: the low byte first, then the high byte.
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                // The budget is spent before delivered grows, so when feed sees its target the
                // budget for that call is already used up.
                budget.addAndGet(-n);
                delivered.addAndGet(n);
                return n;
            }
        });
        Intent intent = new Intent(app, BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_CLASS, RecordFragment.class.getName());
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Removes the source so a later test is not fed from this instance's counters.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordPauseResumeSaveOpensTheEditor() throws Exception {
        // record 1 s, pause, resume for 0.5 s, save
        click(R.id.record_btn_record);
        // 32000 bytes are 16000 samples, which is 1 s at 16 kHz.
        feed(32000);
        click(R.id.record_btn_record);
        idle();
        TextView second = activity.findViewById(R.id.record_tv_second);
        String paused = second.getText().toString();
        click(R.id.record_btn_record);
        // the clock goes on after the resume
        waitFor(() -> { idle(); return !paused.equals(second.getText().toString()); });
        // 16000 bytes add 0.5 s, for 1.5 s in all.
        feed(16000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.realtime_iv_ok).getVisibility());

        // Back with unsaved audio asks first; "no" would discard, here "yes" saves
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // button1 is the positive button, the one that saves.
        dialog.findViewById(android.R.id.button1).performClick();
        idle();

        Audio audio = LitePal.findLast(Audio.class);
        assertNotNull(audio);
        assertEquals("WAV", audio.getFormat());
        assertEquals(0, (int) audio.getFileSource());
        assertEquals(activity.getString(R.string.record_data_title), audio.getFileTitle());
        File wav = new File(audio.getFilePath());
        // A 44-byte header plus 32000 + 16000 = 48000 data bytes; any read that was lost or
        // repeated would change the length.
        assertEquals(44 + 48000, wav.length());
        assertEquals(wav.length(), (long) audio.getFileLength());
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
            // In the 44-byte wav header, offset 40 holds the data size and offset 24 the sample
            // rate.
            assertEquals(48000, le(header, 40));
            assertEquals(16000, le(header, 24));
        }
        // the clip editor is opened on the new row
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditFragment.class.getName(), next.getStringExtra(XPageActivity.KEY_PAGE_CLASS));
        assertEquals((int) audio.getId(), next.getBundleExtra(XPageActivity.KEY_PAGE_ARGS).getInt("id"));
    }

    @Test
    public void reloadDiscardsTheTake() {
        int rows = LitePal.count(Audio.class);
        click(R.id.record_btn_record);
        // 3200 bytes are 0.1 s, which is enough for the take to have started before it is
        // reloaded.
        feed(3200);
        click(R.id.realtime_iv_reload);
        idle();
        assertEquals(rows, LitePal.count(Audio.class));
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Record/audiorec");
        // listFiles returns null when the directory does not exist, which counts as empty too.
        File[] left = dir.listFiles();
        assertTrue(left == null || left.length == 0);
        assertFalse(activity.isFinishing());
    }

    private void feed(int bytes) {
        // The target is taken before the budget grows, so the wait counts only this call's bytes.
        int target = delivered.get() + bytes;
        budget.addAndGet(bytes);
        waitFor(() -> delivered.get() >= target);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 5 ms for at most 5 s, then idles once more so the main looper reflects what
        // the condition saw.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(5);
        }
        idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static int le(byte[] b, int off) {
        // Reads four bytes as a little-endian int; & 0xff stops sign extension. For example, bytes
        // 80 BB 00 00 give 0xBB80 = 48000.
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }
}
