/*
 * Tests RecordManager's start, pause, resume and stop sequence, and the WAV file it produces,
 * using Robolectric's fake AudioRecord as the input. The listener collects every state change and
 * result file. tearDown releases the singleton and clears the audio source so that the next test
 * starts idle.
 */
package com.jallenex.audiotool.core.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

    @After
    public void tearDown() {
        RecordManager.getInstance().release();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void stateChanges() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        final List<RecordHelper.RecordState> states = new ArrayList<>();
        final List<File> results = new ArrayList<>();
        RecordManager manager = RecordManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.changeRecordDir(RuntimeEnvironment.getApplication().getCacheDir() + "/rec/");
        manager.setRecordListener(new RecordListener() {
            public void onResult(File result) { results.add(result); }
            public void onError(String s) { }
            public void onStateChange(RecordHelper.RecordState state) { states.add(state); }
            public void onData(byte[] b) { }
        });

        // Stop and pause before any start must not change state, which is why the expected list
        // begins with RECORDING.
        assertFalse("nothing to stop", manager.stop());
        manager.pause();

        assertTrue(manager.start());
        // A second start while one take is still recording is refused.
        assertFalse("one take at a time", manager.start());
        manager.pause();
        manager.resume();
        // Waiting here lets some buffers be written, so the file holds more than its header.
        Thread.sleep(30);
        assertTrue(manager.stop());
        // The state and result callbacks are posted to the main looper, and idle delivers them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList(RecordHelper.RecordState.RECORDING, RecordHelper.RecordState.PAUSE,
                RecordHelper.RecordState.RECORDING, RecordHelper.RecordState.STOP, RecordHelper.RecordState.IDLE), states);
        assertEquals(1, results.size());
        File wav = results.get(0);
        assertTrue(wav.getName().endsWith(".wav"));
        ByteBuffer h = ByteBuffer.wrap(java.nio.file.Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // In a 44-byte header, offset 40 holds the data size, which must equal the file length
        // minus the header.
        assertEquals(wav.length() - 44, h.getInt(40));
        assertTrue(wav.length() > 44);
    }
}
