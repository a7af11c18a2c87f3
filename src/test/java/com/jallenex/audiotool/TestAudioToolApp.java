package com.jallenex.audiotool;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app under test (robolectric.properties). ButterKnife's click debounce is a static flag that a
 * post to the main looper switches on again; a test that ends before that post runs would leave
 * clicks off for the next one, so each test starts with clicks on. MediaPlayer knows every file
 * ffprobe can read, with its real duration (ShadowMediaDuration).
 */
public class TestAudioToolApp extends AudioToolApp implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            long ms = ShadowMediaDuration.durationMs(source);
            return ms < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) ms, 0);
        });
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
