/*
 * Turns typed text into speech with the voice and optional style picked in the list, playing the
 * audio while it streams in and keeping it as a WAV recording. A click validates the input, and
 * then synthesis opens a new file with an empty header slot, starts a Player and asks the
 * translator for 16 kHz audio. The callbacks append each PCM chunk to both the file and the
 * player, and show the elapsed time. On success the real header is written and an Audio row is
 * saved; on failure or cancel the partial file is deleted. The file fields, the byte count and
 * isSynthesising belong to the single synthesis allowed at a time, and every ending callback calls
 * finish to release it.
 */
package com.jallenex.audiotool.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallenex.audiotool.AudioPlayer.Player;
import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.adapter.base.VoicePeoplesAdapter;
import com.jallenex.audiotool.core.BaseFragment;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.core.record.WavUtils;
import com.jallenex.audiotool.dao.Audio;
import com.jallenex.audiotool.dao.SpeakerMood;
import com.jallenex.audiotool.dao.VoiceSpeaker;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 文字转语音: the text is spoken in the chosen voice (and style), played while it arrives and
 * saved as a WAV Audio row titled textvoice_data_title.
 */
@Page
public class TextvoiceFragment extends BaseFragment {
    private static final String TAG = TextvoiceFragment.class.getSimpleName();
    /**
     * Sample rate in Hz, shared by the translator request, the Player and the WAV header. With
     * 16-bit mono samples, one second is 16000 × 2 = 32000 bytes.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * These fields are package-private so TextvoiceFragment_ViewBinding can assign the views. They
     * become null after unbind, which is why the callbacks check for null.
     */
    @BindView(R.id.textvoice_et_content)
    EditText etContent;
    @BindView(R.id.textvoice_tv_time)
    TextView tvTime;
    @BindView(R.id.textvoice_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.textvoice_btn_start)
    Button btnStart;

    private VoicePeoplesAdapter mAdapter;
    /**
     * Stays null when the VoiceSpeaker table is empty; a click is then refused with
     * textvoice_tips_speaker.
     */
    private VoiceSpeaker selectedSpeaker;
    /**
     * Empty means no style, and the text is then sent as is instead of as SSML.
     */
    private String selectedMood = "";
    private Translator translator;
    private Player player;
    /**
     * Output of the current synthesis. fos is null whenever no file is open, and pcmLength counts
     * only the audio bytes written after the header slot.
     */
    private File wavFile;
    private FileOutputStream fos;
    private long pcmLength = 0;
    /**
     * Cleared by finish, which runs from translator callbacks that may not be on the UI thread,
     * and read by the click handler; volatile makes the cleared value visible there.
     */
    private volatile boolean isSynthesising = false;

    @Override
    protected com.xuexiang.xui.widget.actionbar.TitleBar initTitle(String title, View.OnClickListener listener) {
        // The page title always comes from textvoice_head_title, whatever title is passed in.
        return super.initTitle(getResources().getString(R.string.textvoice_head_title), listener);
    }

    @Override
    protected void initViews() {
        // 风格名称: code → name, from the seeded SpeakerMood table
        Map<String, String> moods = new LinkedHashMap<>();
        // Ordering by id and using a LinkedHashMap keep the styles in table order.
        for (SpeakerMood mood : LitePal.order("id").find(SpeakerMood.class)) {
            moods.put(mood.getMood(), mood.getName());
        }
        // Replaced as a whole each time the views are built.
        Constants.SpeakerMoods = moods;

        // The last voice used comes first (AppDevice.setTxtToAudiolanguage sorts them).
        List<VoiceSpeaker> speakers = LitePal.order("sort desc,id").find(VoiceSpeaker.class);
        // With sort descending, the first row is the preselected voice; an empty table leaves
        // selectedSpeaker null.
        if (speakers.size() > 0) {
            selectedSpeaker = speakers.get(0);
        }
        recyclerView.setLayoutManager(new XLinearLayoutManager(getContext()));
        // The adapter marks the voice by its name code, or marks nothing when there is no voice,
        // and starts with no style selected.
        mAdapter = new VoicePeoplesAdapter(recyclerView, getContext(), selectedSpeaker != null ? selectedSpeaker.getNameCode() : "", "");
        // Only stores the choice; it is read when the start button is pressed.
        mAdapter.setVoiceSpeakerCallback(new VoicePeoplesAdapter.VoiceSpeakerCallback() {
            @Override
            public void onCallback(VoiceSpeaker speaker, String mood) {
                selectedSpeaker = speaker;
                selectedMood = mood;
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.refresh(speakers);
        // One translator is created per view setup and reused for every synthesis.
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, getContext());
    }

    @OnClick(R.id.textvoice_btn_start)
    public void onViewClicked(View view) {
        // The text is trimmed, so text made only of spaces counts as empty.
        String text = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            XToastUtils.toast(R.string.textvoice_tips_empty);
            return;
        }
        // Refuses a second request while one is running; btnStart is also disabled for that time.
        if (isSynthesising) {
            XToastUtils.toast(R.string.textvoice_tips_doing);
            return;
        }
        if (selectedSpeaker == null) {
            XToastUtils.toast(R.string.textvoice_tips_speaker);
            return;
        }
        synthesis(text, selectedSpeaker, selectedMood);
    }

    /** "zh-CN-XiaoxiaoNeural" → "zh-CN" */
    private static String languageCode(String nameCode) {
        // Finds the second '-' by searching again from just after the first. With one dash or
        // none, that search gives -1 and the whole code is returned; for example "en" stays "en".
        int second = nameCode.indexOf('-', nameCode.indexOf('-') + 1);
        return second > 0 ? nameCode.substring(0, second) : nameCode;
    }

    private void synthesis(String text, VoiceSpeaker speaker, String mood) {
        String language = languageCode(speaker.getNameCode());
        String content = text;
        // Without a style the plain text goes to the translator. With a style, the text is
        // XML-escaped so characters such as < or & cannot break the SSML markup around it.
        if (!StringUtils.isEmpty(mood)) {
            // A style is spoken through SSML (mstts:express-as).
            content = "<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\" xmlns:mstts=\"https://www.w3.org/2001/mstts\" xml:lang=\"" + language + "\">"
                    + "<voice name=\"" + speaker.getNameCode() + "\"><mstts:express-as style=\"" + mood + "\">"
                    + Utils.escapeXml(text) + "</mstts:express-as></voice></speak>";
        }
        // Checked before any state changes, so returning here leaves isSynthesising false and the
        // button enabled.
        String path = Utils.getFilePath(getContext());
        if (path == null) {
            XToastUtils.error(R.string.write_error);
            return;
        }
        // Named to the millisecond, so two texts spoken within one second get two files.
        wavFile = new File(new File(path).getParentFile(), "textvoice_" + System.currentTimeMillis() + ".wav");
        try {
            // The header slot is HEADER_SIZE zero bytes, so the audio starts right after it;
            // writeHeader overwrites the slot once the total length is known.
            fos = new FileOutputStream(wavFile);
            fos.write(new byte[WavUtils.HEADER_SIZE]);//头部占位
        } catch (IOException e) {
            Logger.eTag(TAG, e);
            XToastUtils.error(R.string.write_error);
            return;
        }
        // Resets for this run: the byte count starts at zero, the flag and the disabled button
        // block another click until finish, and the time label restarts.
        pcmLength = 0;
        isSynthesising = true;
        btnStart.setEnabled(false);
        tvTime.setText("00:00:00");
        // Any earlier player is released so two syntheses never play over each other.
        if (player != null) {
            player.release();
        }
        player = new Player(SAMPLE_RATE, 4, null);
        player.play();
        // The callbacks write to this run's player through mPlayer. They read strings through the
        // application context, which stays valid after the fragment is gone.
        final Player mPlayer = player;
        final Context context = getContext().getApplicationContext();
        //保存发音人，用于缺省
        AppDevice.setTxtToAudiolanguage(language, speaker.getNameCode());
        // Results arrive only through this callback, and each ending path (success, fail, cancel)
        // calls finish, which clears isSynthesising.
        translator.text2Audio(speaker.getNameCode(), language, content, 0, SAMPLE_RATE, new TranslatorCallBack() {
            @Override
            public void synthesisRead(byte[] readBytes, long presentationTimeUs) {
                try {
                    // A failed write is only logged; that chunk is neither counted nor kept in the
                    // file, but it is still played.
                    fos.write(readBytes);
                    pcmLength += readBytes.length;
                } catch (IOException e) {
                    Logger.eTag(TAG, e);
                }
                // Played while the rest is still arriving.
                mPlayer.writeByte(readBytes, readBytes.length);
            }

            @Override
            public void synthesising(String text, long presentationTimeUs) {
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tvTime is null once the views are unbound. Only whole seconds are shown:
                        // 2,500,000 µs gives 2.
                        if (tvTime != null) {
                            tvTime.setText(Utils.formatSecond((int) (presentationTimeUs / 1000000)));
                        }
                    }
                });
            }

            @Override
            public void synthesisSuccess() {
                // The file is closed before the header is rewritten, so all the audio bytes are
                // flushed first.
                File file = wavFile;
                closeFile();
                // No audio came back: the file holds only the empty header slot, so it is deleted
                // and a failure is shown with an empty detail.
                if (pcmLength <= 0) {
                    file.delete();
                    finish(context.getString(R.string.textvoice_fail, ""));
                    return;
                }
                // The header now carries the real data size for 16000 Hz, 1 channel and 16 bits.
                WavUtils.writeHeader(file, WavUtils.generateWavFileHeader((int) pcmLength, SAMPLE_RATE, 1, 16));
                Audio audio = new Audio();
                audio.setFilePath(file.getAbsolutePath());
                audio.setFileTitle(context.getString(R.string.textvoice_data_title));
                audio.setIsUpload(0);
                // Size on disk, header included.
                audio.setFileLength(file.length());
                audio.setFileSource(0);
                audio.setFormat("WAV");
                audio.setIsDefault(0);
                // Duration in ms is bytes × 1000 ÷ 32000, so 64000 bytes gives 2000 ms. pcmLength
                // is a long, so the product is not computed in int.
                audio.setTimes((int) (pcmLength * 1000 / (SAMPLE_RATE * 2)));
                audio.setCreateTime(new Date());
                audio.save();
                finish(context.getString(R.string.textvoice_save_success));
            }

            @Override
            public void synthesisFail(String ex) {
                // The partial file is closed and deleted, and nothing is saved.
                discard();
                finish(context.getString(R.string.textvoice_fail, ex));
            }

            @Override
            public void synthesisCanceled(String text) {
                discard();
                // A cancel ends like a failure, with the callback's text as the detail.
                finish(context.getString(R.string.textvoice_fail, text));
            }
        });
    }

    /**
     * Setting fos to null makes a second call do nothing; a close error is only logged.
     */
    private void closeFile() {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                Logger.eTag(TAG, e);
            }
            fos = null;
        }
    }

    private void discard() {
        closeFile();
        if (wavFile != null) {
            wavFile.delete();
        }
    }

    private void finish(String message) {
        // The flag is cleared at once on the calling thread, while the button and the toast must
        // go through the UI thread.
        isSynthesising = false;
        XUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // btnStart is null when the views were unbound before the result arrived.
                if (btnStart != null) {
                    btnStart.setEnabled(true);
                }
                XToastUtils.toast(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last player is released and the field is cleared.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_textvoice;
    }
}
