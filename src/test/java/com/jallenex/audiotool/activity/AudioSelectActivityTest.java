/*
 * Checks that the audio select screen lists audio rows from the media store and copies the checked
 * ones into the app's record folder as Audio rows. It also checks that the system file picker and
 * the in-app browser each import one file. setUp grants storage access, empties FakeMediaStore,
 * and fixes the Music folder and record folder paths. Each test seeds files and rows, then opens
 * the screen through launch() and ticks rows with check(). Import finishes off the main thread, so
 * every check on rows, copies or toasts runs after TestMedia.waitFor sees the activity finishing.
 */
package com.jallenex.audiotool.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.dao.Audio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

/** Import audio (issue 12): the phone's audio from MediaStore, or a file from the picker. */
@RunWith(RobolectricTestRunner.class)
public class AudioSelectActivityTest {

    private Application app;
    private File music;
    /**
     * Target folder for imports, ending in a slash so a file name can be appended. Rows are looked
     * up by this prefix plus the name, e.g. recordDir + "b.mp3".
     */
    private String recordDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so listing does not wait on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empties both tables so rows added by an earlier test cannot appear in this test's list.
        FakeMediaStore.install();
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        recordDir = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Record/jallenex/";
    }

    @Test
    public void listsTheNewAudioAndImportsTheCheckedOnes() throws Exception {
        File a = phoneFile(1, "a.wav"), b = phoneFile(2, "b.mp3");
        phoneFile(3, "c.pcm");
        File old = phoneFile(4, "old.mp3");
        // Storing old.mp3 as a row makes it count as already imported. This keeps it out of the
        // list and makes the starting row count 1, so the later total of 3 is this row plus the
        // two checked imports.
        saveRow(old.getAbsolutePath());
        // left out: not WAV/PCM/MP3, no extension, the app's own folder
        phoneFile(5, "notes.ogg");
        phoneFile(6, "README");
        // A row whose path lies inside recordDir; no file is written, because only the path
        // decides that it is left out.
        FakeMediaStore.add(FakeMediaStore.AUDIO, 7, recordDir + "mine.wav", 1000, 10);
        phoneFile(8, "live.take.wav"); // more than one dot: the type is the last part

        AudioSelectActivity activity = launch();
        // Eight rows are seeded and four are listed: a.wav, b.mp3, c.pcm and live.take.wav.
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());

        // nothing checked
        activity.findViewById(R.id.file_btn_import).performClick();
        assertEquals(app.getString(R.string.file_unselect), ShadowToast.getTextOfLatestToast());

        // Positions 0 and 1 must be a.wav and b.mp3, the first two rows seeded, because the checks
        // below expect those two copied and c.pcm at position 2 not.
        check(activity, 0);
        check(activity, 1);
        activity.findViewById(R.id.file_btn_import).performClick();
        TestMedia.waitFor(activity::isFinishing);

        assertEquals(3, LitePal.count(Audio.class));
        Audio row = LitePal.where("FilePath = ?", recordDir + "b.mp3").findFirst(Audio.class);
        // b.mp3 was seeded with id 2, so its listed duration is 2 × 1000 = 2000 ms, which the
        // row's times must equal.
        assertEquals(1, (int) row.getFileSource());
        assertEquals("MP3", row.getFormat());
        assertEquals("b", row.getFileTitle());
        assertEquals(2000, (int) row.getTimes());
        // The copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(recordDir + "b.mp3").toPath()));
        assertTrue(new File(recordDir + "a.wav").isFile());
        assertFalse(new File(recordDir + "c.pcm").exists());
        assertEquals(app.getString(R.string.file_import_success), ShadowToast.getTextOfLatestToast());
        // The result intent carries how many files were imported: the two checked rows.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void aFileThatCannotBeCopiedCountsAsNotImported() throws Exception {
        phoneFile(1, "ok.wav");
        File gone = phoneFile(2, "gone.wav");
        AudioSelectActivity activity = launch();
        // Deleted after the list is built, so the row is still shown and checked, but its copy
        // fails.
        gone.delete();
        check(activity, 0);
        check(activity, 1);
        activity.findViewById(R.id.file_btn_import).performClick();
        TestMedia.waitFor(activity::isFinishing);

        assertEquals(1, LitePal.count(Audio.class));
        // Two were checked and only ok.wav landed, so the toast is formatted with "2" and "1" and
        // exactly one row exists.
        assertEquals(app.getString(R.string.file_import_normal, "2", "1"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerImportsOneFile() throws Exception {
        // A real one-second WAV is made because the picked file has no media store row. Its
        // duration must come from the file itself, hence the 50 ms tolerance.
        File picked = TestMedia.tone(new File(music, "picked.wav"), 1);
        AudioSelectActivity activity = launch();
        activity.findViewById(R.id.audio_select_title_files).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());

        // Feeding the picker's own intent back with RESULT_OK completes the request the screen
        // started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestMedia.waitFor(activity::isFinishing);

        Audio row = LitePal.where("FilePath = ?", recordDir + "picked.wav").findFirst(Audio.class);
        assertEquals("WAV", row.getFormat());
        assertEquals(1000, (int) row.getTimes(), 50);
        assertEquals(picked.length(), (long) row.getFileLength());
        assertEquals(app.getString(R.string.file_import_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInAppBrowserImportsOneFile() throws Exception {
        TestMedia.tone(new File(music, "song.wav"), 1);
        new File(music, "notes.txt").createNewFile();
        AudioSelectActivity activity = launch();
        // the browser as the files tab shows it up to Android 11
        activity.mRecyclerView.setVisibility(View.GONE);
        activity.mListView.setVisibility(View.VISIBLE);
        ListView list = activity.mListView;
        // Inside Music only song.wav is listed: notes.txt is filtered out, so the count is 1.
        tap(list, "Music");
        assertEquals(1, list.getAdapter().getCount());
        tap(list, "song.wav");
        // Going back shows the parent level, whose first entry is the Music folder. The tapped
        // song.wav stays selected, as the import below still brings it in.
        activity.findViewById(R.id.file_btn_list_back).performClick();
        TestMedia.waitFor(() -> true);
        assertEquals("Music", ((File) list.getAdapter().getItem(0)).getName());

        activity.findViewById(R.id.file_btn_import).performClick();
        TestMedia.waitFor(activity::isFinishing);
        assertEquals("WAV", LitePal.where("FilePath = ?", recordDir + "song.wav").findFirst(Audio.class).getFormat());
        // The media store is empty in this test, so the single row can only be the browsed file.
        assertEquals(1, LitePal.count(Audio.class));
    }

    /**
     * Finds the entry whose File name matches and clicks it with a view from the adapter, using
     * the position as the id as well. Fails the test if no entry has that name.
     */
    private static void tap(ListView list, String name) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // A condition that is already true only runs the main looper's final idle, letting
                // the click's posted work finish.
                TestMedia.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Builds the screen through its full lifecycle and waits until the list is visible, which is
     * when the load has ended.
     */
    private AudioSelectActivity launch() throws InterruptedException {
        AudioSelectActivity activity = Robolectric.buildActivity(AudioSelectActivity.class).setup().get();
        TestMedia.waitFor(() -> activity.mRecyclerView.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Ticks the row's check box as the user does. */
    private static void check(AudioSelectActivity activity, int position) throws InterruptedException {
        // A view holder exists only after the row has been laid out, so this waits before clicking
        // the row's check box.
        TestMedia.waitFor(() -> activity.mRecyclerView.findViewHolderForAdapterPosition(position) != null);
        activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.id_fileselect_fun).performClick();
    }

    /** A file in the phone's Music folder, listed in MediaStore as lasting id seconds. */
    private File phoneFile(int id, String name) throws Exception {
        File file = new File(music, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are only text, so no duration can be read from the file. The listed
            // duration is id × 1000 ms, e.g. id 2 gives 2000.
            out.write(("audio " + name).getBytes());
        }
        FakeMediaStore.add(FakeMediaStore.AUDIO, id, file.getAbsolutePath(), id * 1000, file.length());
        return file;
    }

    private static void saveRow(String path) {
        // A minimal row: path, title, fileSource 1 and creation time, enough for the screen to
        // treat the path as already imported.
        Audio audio = new Audio();
        audio.setFilePath(path);
        audio.setFileTitle("old");
        audio.setFileSource(1);
        audio.setCreateTime(new Date());
        audio.save();
    }
}
