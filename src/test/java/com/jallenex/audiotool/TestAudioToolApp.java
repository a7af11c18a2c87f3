package com.jallenex.audiotool;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app under test (robolectric.properties). ButterKnife's click debounce is a static flag that a
 * post to the main looper switches on again; a test that ends before that post runs would leave
 * clicks off for the next one, so each test starts with clicks on.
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
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
