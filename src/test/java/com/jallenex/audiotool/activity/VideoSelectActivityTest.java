/*
 * Checks the video-to-audio path. Tools starts VideoSelectActivity for a result; the checked video
 * is converted by ffmpeg into a WAV in the record folder with an Audio row. The result, fed back
 * to Tools, opens FiletextFragment on that row. Also checked: the same video is not converted
 * twice, and a file that is not a video fails without closing the screen, after which a new pick
 * still converts. Videos are made with TestMedia.ffmpeg so conversion runs on real media, and are
 * listed through FakeMediaStore.VIDEO.
 */
package com.jallenex.audiotool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.fragment.FiletextFragment;
import com.jallenex.audiotool.fragment.ToolsFragment;
import com.jallenex.audiotool.utils.FileUtils;
import com.jallenex.audiotool.utils.SettingUtils;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Video to audio (issue 5): Tools → VideoSelectActivity → ffmpeg → WAV row → FiletextFragment. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    private Application app;
    private File movies;
    private String recordDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        recordDir = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Record/jallenex/";
    }

    @Test
    public void convertsTheChosenVideoAndOpensItsText() throws Exception {
        // A two-second clip with a sine audio track and a plain blue picture, cut to the shorter
        // input and encoded as mpeg4 video with aac audio.
        File video = TestMedia.ffmpeg(new File(movies, "clip.mp4"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2", "-shortest", "-c:v", "mpeg4", "-c:a", "aac");
        FakeMediaStore.add(FakeMediaStore.VIDEO, 1, video.getAbsolutePath(), 2000, video.length());

        Intent page = new Intent(app, BaseActivity.class).putExtra(XPageActivity.KEY_PAGE_CLASS, ToolsFragment.class.getName());
        BaseActivity tools = Robolectric.buildActivity(BaseActivity.class, page).setup().get();
        tools.findViewById(R.id.index_tool_btn_videotext).performClick();
        // Started for a result, so the select screen's result can be fed back to Tools below.
        ShadowActivity.IntentForResult started = shadowOf(tools).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), started.intent.getComponent().getClassName());

        VideoSelectActivity activity = convert(started.intent);
        // The WAV is named "audio_" + the video's base name + ".wav": clip.mp4 gives
        // audio_clip.wav.
        String wav = recordDir + "audio_clip.wav";
        Audio row = LitePal.where("FilePath = ?", wav).findFirst(Audio.class);
        // fileSource 2 for a converted video, where the audio import expects 1.
        assertEquals(2, (int) row.getFileSource());
        assertEquals("WAV", row.getFormat());
        assertEquals("clip", row.getFileTitle());
        assertEquals(new File(wav).length(), (long) row.getFileLength());
        // Both the file's measured length and the stored times must be within 100 ms of the clip's
        // 2000 ms.
        assertEquals(2000, FileUtils.getDuration(wav), 100);
        assertEquals(2000, (int) row.getTimes(), 100);
        assertEquals(app.getString(R.string.file_import_success), ShadowToast.getTextOfLatestToast());
        // ffmpeg's progress reached the progress dialog
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog shown, which must have reached 100.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        }
        assertEquals(100, progress.getProgress());

        // back in Tools, the text page opens on the new row
        shadowOf(tools).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Intent text = shadowOf(tools).getNextStartedActivity();
        assertEquals(FiletextFragment.class.getName(), text.getStringExtra(XPageActivity.KEY_PAGE_CLASS));
        // The page arguments carry the new row's id under "id".
        assertEquals((int) row.getId(), text.getBundleExtra(XPageActivity.KEY_PAGE_ARGS).getInt("id"));
        // Set before the text page is built; that page must then stay open.
        SettingUtils.setIsAgreePrivacy(1);
        assertFalse(Robolectric.buildActivity(BaseActivity.class, text).setup().get().isFinishing());

        // the same video again is not converted twice
        VideoSelectActivity again = launch(new Intent(app, VideoSelectActivity.class));
        check(again);
        again.findViewById(R.id.file_btn_import).performClick();
        assertEquals(app.getString(R.string.file_import_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.count(Audio.class));
    }

    @Test
    public void aFileThatIsNotAVideoFails() throws Exception {
        File fake = new File(movies, "fake.mp4");
        try (FileOutputStream out = new FileOutputStream(fake)) {
            out.write("not a video".getBytes());
        }
        // 3605000 ms is one hour, zero minutes and five seconds.
        FakeMediaStore.add(FakeMediaStore.VIDEO, 1, fake.getAbsolutePath(), 3605000, fake.length());
        VideoSelectActivity activity = launch(new Intent(app, VideoSelectActivity.class));
        // listed an hour and five seconds long: the zero minutes are shown
        TestMedia.waitFor(() -> activity.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        TextView duration = activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_videoselect_duration);
        // Shown as hours, minutes and seconds, with the zero minutes kept as "00".
        assertEquals("01:00:05", duration.getText().toString());
        activity.findViewById(R.id.video_select_title_files).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(fake)));

        String fail = app.getString(R.string.file_import_fail);
        // Failure is seen through the toast; no row is saved and the screen stays open for another
        // pick.
        TestMedia.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, LitePal.count(Audio.class));
        assertFalse(activity.isFinishing());

        // a second pick converts the new file, not the failed one again
        File video = TestMedia.ffmpeg(new File(movies, "clip.mp4"),
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1",
                "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=1", "-shortest", "-c:v", "mpeg4", "-c:a", "aac");
        activity.findViewById(R.id.video_select_title_files).performClick();
        // The new clip has no media store row; it is handed in as the picker's result, so only the
        // picked path decides what is converted.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        TestMedia.waitFor(activity::isFinishing);
        // Exactly one row for this path shows the new file was converted once.
        assertEquals(1, LitePal.where("FilePath = ?", recordDir + "audio_clip.wav").count(Audio.class));
    }

    /**
     * Opens the screen with the given intent, ticks the first row, imports, and waits until the
     * screen finishes.
     */
    private VideoSelectActivity convert(Intent intent) throws InterruptedException {
        VideoSelectActivity activity = launch(intent);
        check(activity);
        activity.findViewById(R.id.file_btn_import).performClick();
        TestMedia.waitFor(activity::isFinishing);
        return activity;
    }

    private VideoSelectActivity launch(Intent intent) throws InterruptedException {
        VideoSelectActivity activity = Robolectric.buildActivity(VideoSelectActivity.class, intent).setup().get();
        TestMedia.waitFor(() -> activity.mRecyclerView.getVisibility() == android.view.View.VISIBLE);
        return activity;
    }

    private static void check(VideoSelectActivity activity) throws InterruptedException {
        // Waits for the first row to be laid out, then ticks its check box as the user does.
        TestMedia.waitFor(() -> activity.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.id_videoselect_checkbox).performClick();
    }
}
