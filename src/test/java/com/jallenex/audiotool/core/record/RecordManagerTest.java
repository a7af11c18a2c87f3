package com.jallenex.audiotool.core.record;

import static org.junit.Assert.assertArrayEquals;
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
    public void wavHeaderDescribesThePcm() {
        ByteBuffer h = ByteBuffer.wrap(WavUtils.generateWavFileHeader(32000, 16000, 1, 16)).order(ByteOrder.LITTLE_ENDIAN);
        byte[] tag = new byte[4];
        h.get(tag);
        assertArrayEquals("RIFF".getBytes(), tag);
        assertEquals(36 + 32000, h.getInt());
        h.get(tag);
        assertArrayEquals("WAVE".getBytes(), tag);
        h.get(tag);
        assertArrayEquals("fmt ".getBytes(), tag);
        assertEquals(16, h.getInt());
        assertEquals(1, h.getShort());        // PCM
        assertEquals(1, h.getShort());        // mono
        assertEquals(16000, h.getInt());
        assertEquals(32000, h.getInt());      // bytes per second
        assertEquals(2, h.getShort());        // block align
        assertEquals(16, h.getShort());
        h.get(tag);
        assertArrayEquals("data".getBytes(), tag);
        assertEquals(32000, h.getInt());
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

        assertFalse("nothing to stop", manager.stop());
        manager.pause();
        assertEquals(RecordHelper.RecordState.IDLE, manager.getState());

        assertTrue(manager.start());
        assertFalse("one take at a time", manager.start());
        manager.pause();
        manager.resume();
        Thread.sleep(30);
        assertTrue(manager.stop());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RecordHelper.RecordState.IDLE, manager.getState());
        assertEquals(java.util.Arrays.asList(RecordHelper.RecordState.RECORDING, RecordHelper.RecordState.PAUSE,
                RecordHelper.RecordState.RECORDING, RecordHelper.RecordState.STOP, RecordHelper.RecordState.IDLE), states);
        assertEquals(1, results.size());
        File wav = results.get(0);
        assertTrue(wav.getName().endsWith(".wav"));
        ByteBuffer h = ByteBuffer.wrap(java.nio.file.Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(wav.length() - 44, h.getInt(40));
        assertTrue(wav.length() > 44);
    }
}
