/*
 * Drives EditFragment hosted in BaseActivity: a generated 16 kHz mono WAV row is saved, and the
 * page is opened with that row's id in its page args. Marker drags are fed straight into the
 * fragment's touch methods, and private fields are read by reflection. Loading, clipping and
 * renaming run on other threads, so idle and waitFor advance the main looper in 50 ms steps until
 * the database or views change. The second test builds a very large sparse WAV so that the load
 * can be cancelled part-way.
 */
package com.jallenex.audiotool.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.record.WavUtils;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.soundaudio.CheapSoundFile;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.SettingUtils;
import com.jallenex.audiotool.utils.U;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * Clip job: EditFragment in the container activity on a 5 s WAV row; the markers are dragged to
 * 1 s and 3 s and the range is kept; then the row is renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    /**
     * Runs before every test, so that the page can read and write the row's files.
     */
    @Before
    public void agreeAndGrant() {
        SettingUtils.setIsAgreePrivacy(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void keepRangeReplacesTheRowsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Audio audio = saveFiveSecondWav(app);

        BaseActivity activity = open(app, audio);
        View sMarker = activity.findViewById(R.id.clip_startmarker);
        View eMarker = activity.findViewById(R.id.clip_endmarker);
        // The markers become visible only after the file has loaded, and only then are the scale
        // fields meaningful.
        waitFor(() -> sMarker.getVisibility() == View.VISIBLE);
        EditFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditFragment) fragment = (EditFragment) f;
        }

        // drag the markers to 1 s and 3 s
        float msPerPixel = (Float) field(fragment, "onePixelInMillisecs");
        float offset = (Float) field(fragment, "fMarkOffset");
        fragment.markerTouchStart(sMarker, 0);
        fragment.markerTouchMove(sMarker, Math.round(1000 / msPerPixel + offset - sMarker.getTranslationX()));
        fragment.markerTouchStart(eMarker, 0);
        fragment.markerTouchMove(eMarker, Math.round(3000 / msPerPixel + offset - eMarker.getTranslationX()));

        TextView total = activity.findViewById(R.id.clip_tv_totaltime);
        String before = total.getText().toString();
        // Keeping the range asks for confirmation first; button1 is that dialog's positive button.
        activity.findViewById(R.id.clip_btn_stay).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        String oldPath = audio.getFilePath();
        // The clip is written to a new file, so a changed filePath on the row signals that it has
        // finished.
        waitFor(() -> !oldPath.equals(LitePal.find(Audio.class, audio.getId()).getFilePath()));
        assertEquals(app.getString(R.string.success_clip), ShadowToast.getTextOfLatestToast());

        Audio clipped = LitePal.find(Audio.class, audio.getId());
        File kept = new File(clipped.getFilePath());
        assertTrue(kept.getName().startsWith("deal_"));
        assertEquals(kept.length(), (long) clipped.getFileLength());
        // The kept range is 3 s minus 1 s, so 2000 ms within a tolerance of 100.
        assertEquals(2000, clipped.getTimes(), 100);
        CheapSoundFile sound = CheapSoundFile.create(kept.getPath(), null);
        // The duration is computed as frames times samples per frame divided by the sample rate.
        assertEquals(2.0, (double) sound.getNumFrames() * sound.getSamplesPerFrame() / sound.getSampleRate(), 0.15);
        // the editor reloads the new file
        waitFor(() -> !before.equals(total.getText().toString()));

        // an empty range (end dragged past the left edge) is refused
        fragment.markerTouchStart(eMarker, 0);
        // Dragging 10 pixels past the left edge puts the end before the start, which leaves the
        // selected area empty.
        fragment.markerTouchMove(eMarker, -eMarker.getTranslationX() - 10);
        activity.findViewById(R.id.clip_btn_delete).performClick();
        idle();
        assertEquals(app.getString(R.string.err_clip_selectarea), ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the row on the clipped file.
        assertEquals(kept.getPath(), LitePal.find(Audio.class, audio.getId()).getFilePath());

        // rename: the file and both txt files follow the new name, and so does the title
        File txtDir = new File(clipped.getTxtPath()).getParentFile();
        // Both txt files are written first, so that the rename has real files to move.
        FileUtils.writeTxtToFile("t", clipped.getTxtPath());
        FileUtils.writeTxtToFile("t", clipped.getTxtPathTrans());
        ((ViewGroup) ((ViewGroup) field(fragment, "titleBar")).getChildAt(2)).getChildAt(0).performClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(android.R.id.input)).setText("talk");
        rename.findViewById(android.R.id.button1).performClick();
        Audio renamed = LitePal.find(Audio.class, audio.getId());
        // The audio file stays in its own directory while the txt files stay in theirs, and each
        // takes the new name.
        assertEquals(new File(kept.getParent(), "talk.wav").getPath(), renamed.getFilePath());
        assertEquals(new File(txtDir, "txt_talk.txt").getPath(), renamed.getTxtPath());
        assertEquals(new File(txtDir, "txt_trans_talk.txt").getPath(), renamed.getTxtPathTrans());
        assertTrue(new File(renamed.getFilePath()).exists() && new File(renamed.getTxtPath()).exists()
                && new File(renamed.getTxtPathTrans()).exists() && !kept.exists());
        assertEquals("talk", renamed.getFileTitle());
        assertEquals("talk", ((TextView) activity.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void cancellingTheLoadingLeavesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Audio audio = saveFiveSecondWav(app);
        // This value is the data size written into the header, and setLength then extends the file
        // to header plus data without writing the bytes.
        int pcm = 0x7fff0000; // a long recording (sparse), so the user can cancel while it is read
        try (RandomAccessFile file = new RandomAccessFile(audio.getFilePath(), "rw")) {
            file.write(WavUtils.generateWavFileHeader(pcm, 16000, 1, 16));
            file.setLength(44L + pcm);
        }
        BaseActivity activity = open(app, audio);
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        // Cancelling the dialog leads to mLoadingKeepGoing being cleared on the main looper, which
        // the loop below runs one task at a time until it happens.
        ShadowDialog.getLatestDialog().cancel();
        while ((Boolean) field(page, "mLoadingKeepGoing")) shadowOf(Looper.getMainLooper()).runOneTask();
        Thread.sleep(500); // the loading thread stops at its next progress report
        assertFalse(activity.isFinishing()); // the page is left on the UI thread, not the loader's
        // Finishing arrives only through a later main-looper post.
        waitFor(activity::isFinishing);
    }

    private static BaseActivity open(Application app, Audio audio) {
        Bundle args = new Bundle();
        // The page reads the row id from its args under the key "id".
        args.putInt("id", (int) audio.getId());
        Intent intent = new Intent(app, BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_CLASS, EditFragment.class.getName())
                .putExtra(XPageActivity.KEY_PAGE_ARGS, args);
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private static Audio saveFiveSecondWav(Application app) throws Exception {
        File dir = new File(U.getDataDirectory(app));
        dir.mkdirs();
        File wav = new File(dir, "five.wav");
        // 5 s at 16000 Hz gives 80000 samples of 2 bytes each.
        int samples = 5 * 16000;
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            // This is a 440 Hz tone whose amplitude ramps from 0 to 12000 within each second, so
            // the waveform is never flat; each sample is stored low byte first.
            short v = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 16000) * (i % 16000) / 16000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        try (OutputStream out = new FileOutputStream(wav)) {
            out.write(WavUtils.generateWavFileHeader(pcm.length, 16000, 1, 16));
            out.write(pcm);
        }
        Audio audio = new Audio();
        audio.setFilePath(wav.getAbsolutePath());
        audio.setFileTitle("five");
        audio.setFormat("WAV");
        audio.setTxtPath(new File(dir, "txt_five.txt").getAbsolutePath());
        audio.setTxtPathTrans(new File(dir, "txt_trans_five.txt").getAbsolutePath());
        audio.setFileSource(0);
        audio.setTimes(5000);
        audio.setFileLength(wav.length());
        audio.setCreateTime(new Date());
        audio.save();
        return audio;
    }

    /**
     * The field is looked up on EditFragment.class, so the target must be an EditFragment; the
     * second test passes the first fragment of the activity.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = EditFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void idle() {
        // idleFor advances the looper's clock by 50 ms, so posts delayed up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There is a 10 s deadline, and assertTrue fails the test once it has passed.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}
