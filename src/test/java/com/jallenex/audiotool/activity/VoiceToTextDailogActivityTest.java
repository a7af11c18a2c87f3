/*
 * Robolectric tests that drive VoiceToTextDailogActivity against the local server that setUp
 * starts and tearDown stops. Each test saves an Audio row for a generated WAV and opens the
 * activity with an intent whose data is that row's id. The tests check four things: that the
 * transcript shows in the edit box, is written to a txt file beside the WAV and is recorded on the
 * row; that a failed token fetch closes the loading view; that two jobs started back to back on
 * the ConverText singleton keep their results apart; and that a non-VIP user cannot open a file
 * longer than 60 s.
 */
package com.jallenex.audiotool.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.jallenex.audiotool.Ali.ConverText;
import com.jallenex.audiotool.Ali.ConverTextListener;
import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.translate.TranslatorFixtures;
import com.jallenex.audiotool.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoiceToTextDailogActivityTest {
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

    /**
     * Writes a WAV under Record/jallenex in the app's external documents dir through
     * TranslatorFixtures and saves a row for it. The row's times is the duration in ms that the
     * fixture returns. The transcript file txt_<name>.txt is expected in that same directory.
     */
    private Audio row(String name, int utterances, int minMs) throws Exception {
        File wav = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Record/jallenex/" + name + ".wav");
        int ms = TranslatorFixtures.wav(wav, utterances, minMs);
        Audio audio = new Audio();
        audio.setFilePath(wav.getAbsolutePath());
        audio.setFileTitle(name);
        audio.setFileSource(1);
        audio.setTimes(ms);
        audio.save();
        return audio;
    }

    private VoiceToTextDailogActivity open(Audio audio) {
        // The activity reads the row id back from the intent data, where it is stored as a Uri
        // string.
        Intent intent = new Intent(app, VoiceToTextDailogActivity.class).setData(Uri.parse(String.valueOf(audio.getId())));
        return Robolectric.buildActivity(VoiceToTextDailogActivity.class, intent).setup().get();
    }

    @Test
    public void theIntentsRowIsTranscribedSavedAndShownAgainFromItsFile() throws Exception {
        Audio audio = row("dialog", 2, 10000);
        VoiceToTextDailogActivity a = open(audio);
        EditText result = a.findViewById(R.id.clip_et_result);
        // Transcription finishes on other threads, so waitFor keeps running the main looper until
        // the box holds text.
        StandInBackend.waitFor(() -> result.getText().length() > 0);
        String text = result.getText().toString();
        // The two utterances are joined with no separator between them, and each carries a
        // parenthesised part.
        assertTrue(text, text.matches("utterance 1 \\(.*\\)utterance 2 \\(.*\\)"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.voicetotext_dialog_edittext_main).getVisibility());
        String txt = LitePal.find(Audio.class, audio.getId()).getTxtPath();
        assertEquals(new File(new File(audio.getFilePath()).getParentFile(), "txt_dialog.txt").getAbsolutePath(), txt);
        assertEquals(text, FileUtils.getFileContent(txt).trim());

        // The row is read again from the database, so it now carries txtPath, and the reopened
        // activity shows that file's text without transcribing again.
        EditText again = open(LitePal.find(Audio.class, audio.getId())).findViewById(R.id.clip_et_result);
        assertEquals(text, again.getText().toString().trim());
    }

    @Test
    public void withoutATokenTheErrorEndsInOnFailWithTheLoadingClosed() throws Exception {
        // With the server stopped before any call, the token request cannot succeed.
        StandInBackend.stop();
        // The singleton keeps its transcriber, and the token it got, once set up: start afresh.
        Field instance = ConverText.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a fresh transcriber, so no
        // token from an earlier test is reused.
        instance.set(null, null);
        Audio audio = row("notoken", 1, 0);
        VoiceToTextDailogActivity a = open(audio);
        // The loading layout going GONE marks the end of the failure path.
        StandInBackend.waitFor(() -> a.findViewById(R.id.voicetotext_dialog_layout_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.voicetotext_dialog_edittext_main).getVisibility());
        assertEquals("", ((EditText) a.findViewById(R.id.clip_et_result)).getText().toString());
        // A failed job leaves no txt path on the row.
        assertNull(LitePal.find(Audio.class, audio.getId()).getTxtPath());
    }

    @Test
    public void aSecondFileStartedBeforeTheFirstsResultLeavesEachTextWithItsOwnFile() throws Exception {
        Audio one = row("one", 1, 0), two = row("two", 2, 0);
        Map<String, String> texts = new ConcurrentHashMap<>();
        // This listener replaces whatever the activity would set, and its onStart returns true for
        // every row.
        ConverText.getInstance().setConverTextListener(new ConverTextListener() {
            public boolean onStart(Audio audio) {
                return true;
            }

            public void onSuccess(String text, Audio audio) {
                texts.put(audio.getFileTitle(), text);
            }

            public void onFail(int errorcode) {
            }
        });
        // The second job starts before the first has answered; keying each result by file title
        // shows which text was delivered with which row.
        ConverText.getInstance().doing(one);
        ConverText.getInstance().doing(two);
        StandInBackend.waitFor(() -> texts.size() == 2);
        // "one" was made with a single utterance, so its text must not contain the second
        // utterance.
        assertTrue(texts.get("one").contains("utterance 1") && !texts.get("one").contains("utterance 2"));
        assertTrue(texts.get("two").contains("utterance 2"));
    }

    @Test
    public void withoutVipAFileOver60sIsRefused() throws Exception {
        // The 90000 ms minimum is over the limit. start() cleared the login user, so the activity
        // shows main_file_morelong formatted with "60" and then finishes.
        VoiceToTextDailogActivity a = open(row("long", 1, 90000));
        assertEquals(String.format(app.getString(R.string.main_file_morelong), "60"), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
