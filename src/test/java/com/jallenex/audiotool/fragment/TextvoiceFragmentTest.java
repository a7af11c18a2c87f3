/*
 * Drives the text-to-voice page under Robolectric by opening BaseActivity with TextvoiceFragment
 * as its page, then clicking through voice rows, style items and the start button. setUp blocks
 * until the voice and style tables hold their seeded totals. It also registers a listener that
 * sums every byte written to an AudioTrack, and tearDown removes it. The helpers must run in
 * order: xiaoxiao finds and scrolls to a row, openVoice expands that row and returns its style
 * list, and label reads one style's text. The second test checks each saved WAV against its own
 * header, against its stored length in ms, and against the played byte count.
 */
package com.jallenex.audiotool.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.BaseActivity;
import com.jallenex.audiotool.core.http.StandInBackend;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.dao.SpeakerMood;
import com.jallenex.audiotool.dao.VoiceSpeaker;
import com.xuexiang.xpage.base.XPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextvoiceFragmentTest {

    /**
     * Voice code matched against each seeded row's name code, both when scanning for the row and
     * when reading its styles.
     */
    private static final String XIAOXIAO = "zh-CN-XiaoxiaoNeural";
    /**
     * Running total of PCM bytes handed to AudioTrack during one test. It is compared at the end
     * with the data sizes of both saved WAV files.
     */
    private final AtomicLong played = new AtomicLong();
    /**
     * Adds the length of each buffer written while the listener is registered.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void setUp() {
        // Speakers.init (app start) seeds the voices and styles on its own thread.
        StandInBackend.waitFor(() -> LitePal.count(VoiceSpeaker.class) == 272 && LitePal.count(SpeakerMood.class) == 23);
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        // The listener is registered statically, so it is removed here to keep a finished test's
        // counter from being called in the next one.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** Xiaoxiao's row (voices come in id order until one is used), scrolled into view. */
    private static int xiaoxiao(RecyclerView voices) {
        // Reads voices sorted by sort descending, then by id, which the test takes to be the
        // adapter's row order.
        List<VoiceSpeaker> all = LitePal.order("sort desc,id").find(VoiceSpeaker.class);
        int position = 0;
        while (!XIAOXIAO.equals(all.get(position).getNameCode())) position++;
        int row = position;
        // Scrolls one row past Xiaoxiao so its neighbour is laid out as well, since the second
        // test clicks row + 1.
        voices.scrollToPosition(row + 1);
        // Polls until the row after Xiaoxiao has a holder, so that stretch of the list has been
        // bound before anything is read from it.
        StandInBackend.waitFor(() -> voices.findViewHolderForAdapterPosition(row + 1) != null);
        return row;
    }

    /**
     * setup() runs the activity through create, start and resume, so the fragment's views exist
     * when this returns.
     */
    private static BaseActivity open() {
        Intent intent = new Intent(AudioToolApp.getInstance(), BaseActivity.class)
                .putExtra(XPageActivity.KEY_PAGE_CLASS, TextvoiceFragment.class.getName());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    /** Clicks a voice row and returns its style list once laid out. */
    private static RecyclerView openVoice(RecyclerView voices, int position) {
        // Clicking the row's layout is what fills the nested style list read on the next line.
        voices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.voicepeole_layout_item).performClick();
        RecyclerView moods = voices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.voicepeoples_item_recyclerview);
        // The style list fills after the click, so this waits for its first holder before
        // returning it.
        StandInBackend.waitFor(() -> moods.findViewHolderForAdapterPosition(0) != null);
        return moods;
    }

    private static String label(RecyclerView moods, int position) {
        // The position must be laid out; otherwise findViewHolderForAdapterPosition returns null
        // and this throws NullPointerException.
        return ((TextView) moods.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mood_text_item)).getText().toString();
    }

    @Test
    public void seededVoicesShowWithTheirStyleLabels() {
        BaseActivity activity = open();
        // The style labels come from the seeded SpeakerMood table.
        assertEquals(23, Constants.SpeakerMoods.size());
        assertEquals("愉快", Constants.SpeakerMoods.get("cheerful"));
        assertEquals("随意阅读", Constants.SpeakerMoods.get("newscast-casual"));

        RecyclerView voices = activity.findViewById(R.id.textvoice_recyclerview);
        StandInBackend.waitFor(() -> voices.findViewHolderForAdapterPosition(0) != null);
        // One adapter row per seeded voice.
        assertEquals(272, voices.getAdapter().getItemCount());
        // Every voice code is locale + "-" + name + "Neural", with no space.
        assertEquals(0, LitePal.where("nameCode like ? or name like ?", "% %", "% %").count(VoiceSpeaker.class));
        // Before any voice is used the first seeded one is chosen.
        RecyclerView.ViewHolder first = voices.findViewHolderForAdapterPosition(0);
        // Row 0 is the first voice in id order, and its checked box marks it as the current
        // choice.
        assertEquals("Adri", ((TextView) first.itemView.findViewById(R.id.voicepeople_tv_list_name)).getText().toString());
        assertTrue(((CheckBox) first.itemView.findViewById(R.id.voicepeople_list_fileselect_fun)).isChecked());

        int row = xiaoxiao(voices);
        assertEquals("Xiaoxiao", ((TextView) voices.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.voicepeople_tv_list_name)).getText().toString());
        RecyclerView moods = openVoice(voices, row);
        // Xiaoxiao offers 14 styles.
        assertEquals(14, moods.getAdapter().getItemCount());
        assertEquals("一般新闻", label(moods, 0)); // newscast
        assertEquals("热情", label(moods, 1)); // customerservice

        // Picked, then the row bound again and another style picked: the first shows unpicked.
        moods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mood_text_item).performClick();
        // Rebinds the voice row by hand, as a scroll would, before a second style is picked.
        voices.getAdapter().bindViewHolder(voices.findViewHolderForAdapterPosition(row), row);
        StandInBackend.waitFor(() -> moods.findViewHolderForAdapterPosition(1) != null);
        moods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mood_text_item).performClick();
        // Rebinding position 1 makes its background come from the adapter's current state. After
        // style 0 is picked, style 1 must use the plain background resource.
        moods.getAdapter().bindViewHolder(moods.findViewHolderForAdapterPosition(1), 1);
        View style = moods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mood_text_item);
        // getCreatedFromResId reports which drawable resource the background was inflated from.
        assertEquals(R.drawable.bg_mood_text_item, shadowOf(style.getBackground()).getCreatedFromResId());
    }

    @Test
    public void twoTextsInTwoVoicesAreSpokenPlayedAndSaved() throws Exception {
        AudioToolApp app = AudioToolApp.getInstance();
        BaseActivity activity = open();
        EditText text = activity.findViewById(R.id.textvoice_et_content);
        RecyclerView voices = activity.findViewById(R.id.textvoice_recyclerview);
        int row = xiaoxiao(voices);

        activity.findViewById(R.id.textvoice_btn_start).performClick();
        // With the text box still empty, start shows the empty-text tip.
        assertEquals(app.getString(R.string.textvoice_tips_empty), ShadowToast.getTextOfLatestToast());

        // Xiaoxiao, cheerful, a short text.
        RecyclerView moods = openVoice(voices, row);
        VoiceSpeaker xiaoxiao = LitePal.where("nameCode=?", XIAOXIAO).findFirst(VoiceSpeaker.class);
        // The style list follows the comma-separated voiceExpand field, so the index of "cheerful"
        // in it is that style's adapter position.
        int cheerful = Arrays.asList(xiaoxiao.getVoiceExpand().split(",")).indexOf("cheerful");
        moods.scrollToPosition(cheerful);
        StandInBackend.waitFor(() -> moods.findViewHolderForAdapterPosition(cheerful) != null);
        assertEquals("愉快", label(moods, cheerful));
        moods.findViewHolderForAdapterPosition(cheerful).itemView.findViewById(R.id.mood_text_item).performClick();
        text.setText("你好。");
        activity.findViewById(R.id.textvoice_btn_start).performClick();
        // One new Audio row plus a re-enabled start button together mark the end of one synthesis
        // run.
        StandInBackend.waitFor(() -> LitePal.count(Audio.class) == 1 && activity.findViewById(R.id.textvoice_btn_start).isEnabled());

        // The next voice, plain, a text five times as long.
        voices.scrollToPosition(row + 1);
        StandInBackend.waitFor(() -> voices.findViewHolderForAdapterPosition(row + 1) != null);
        // Clicking the next row switches voice, and no style is picked for it.
        voices.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.voicepeole_layout_item).performClick();
        text.setText("今天天气很好，我们一起去公园散步吧。");
        activity.findViewById(R.id.textvoice_btn_start).performClick();
        StandInBackend.waitFor(() -> LitePal.count(Audio.class) == 2 && activity.findViewById(R.id.textvoice_btn_start).isEnabled());
        // The latest toast after the second run is the save message.
        assertEquals(app.getString(R.string.textvoice_save_success), ShadowToast.getTextOfLatestToast());

        // Ordered by id, so index 0 is the first text spoken.
        List<Audio> rows = LitePal.order("id").find(Audio.class);
        long[] pcm = new long[2];
        for (int i = 0; i < 2; i++) {
            Audio audio = rows.get(i);
            assertEquals(app.getString(R.string.textvoice_data_title), audio.getFileTitle());
            assertEquals("WAV", audio.getFormat());
            byte[] wav = Files.readAllBytes(new File(audio.getFilePath()).toPath());
            assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
            // Bytes 40 to 43 of the 44-byte header hold the data chunk size.
            pcm[i] = le32(wav, 40);
            // The file must be exactly header plus data, with no extra chunks.
            assertEquals(wav.length - 44, pcm[i]);
            // times is in ms at 32000 data bytes a second, so for example 64000 bytes give 2000
            // ms.
            assertEquals(pcm[i] * 1000 / 32000, (long) audio.getTimes());
            // An RMS above 500 on the signed 16-bit samples rules out near-silent output.
            assertTrue("speech, not silence", rms(wav) > 500);
        }
        // About 0.15 to 0.6 s a syllable: 2 and 16 syllables (plus the pauses espeak makes).
        assertTrue(rows.get(0).getTimes() > 300 && rows.get(0).getTimes() < 2500);
        assertTrue(rows.get(1).getTimes() > 2400 && rows.get(1).getTimes() < 10000);
        // The longer text must take more than twice as long as the short one.
        assertTrue(rows.get(1).getTimes() > 2 * rows.get(0).getTimes());
        // Every byte was played on the way.
        assertEquals(pcm[0] + pcm[1], played.get());
    }

    private static long le32(byte[] b, int p) {
        // Reads an unsigned little-endian 32-bit value at p. Masking with 0xffL stops bytes of
        // 0x80 and above from sign-extending, so the bytes 00 7D 00 00 give 32000.
        return (b[p] & 0xffL) | (b[p + 1] & 0xffL) << 8 | (b[p + 2] & 0xffL) << 16 | (b[p + 3] & 0xffL) << 24;
    }

    private static double rms(byte[] wav) {
        double sum = 0;
        // Samples after the 44-byte header, two bytes each. An odd trailing byte is ignored.
        int n = (wav.length - 44) / 2;
        for (int i = 0; i < n; i++) {
            // The low byte is masked and the high byte stays signed, so the shifted value carries
            // the sample's sign into the short.
            short s = (short) ((wav[44 + 2 * i] & 0xff) | (wav[45 + 2 * i] << 8));
            sum += (double) s * s;
        }
        // Math.max keeps an empty data chunk from dividing by zero, giving 0 instead of NaN.
        return Math.sqrt(sum / Math.max(1, n));
    }
}
