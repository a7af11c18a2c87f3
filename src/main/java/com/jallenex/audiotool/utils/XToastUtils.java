/*
 * Static helpers that show XUI toasts in five kinds: normal, error, success, info and warning.
 * Each kind takes either text or a string resource id, with an optional duration. If XToast throws
 * while building or showing the toast, the same text is shown with a short platform Toast instead.
 * Every call takes its context from XUI.getContext(), so XUI must be initialised first, which
 * XBasicLibInit.initXUI does at startup.
 */
package com.jallenex.audiotool.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/**
 * 吐司的工具类
 */
public final class XToastUtils {

    static {
        // Runs once, when the class is first used, so the shared XToast settings (alpha 200,
        // queueing off) are in place before the first toast from any helper.
        XToast.Config.get()
                .setAlpha(200)
                .allowQueue(false);
    }

    /**
     * Throws so the class can only be used through its static methods, even if the constructor is
     * reached by reflection.
     */
    private XToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Shows a normal XToast. If that throws, it falls back to a short platform Toast with the same
     * text, so the message still appears.
     */
    public static void toast(CharSequence sequence) {
        try {
            XToast.normal(XUI.getContext(), sequence).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The int is used as a resource id, so it must be a valid string resource for the XUI context
     * in both the XToast path and the fallback path.
     */
    public static void toast(@StringRes int id) {
        try {
            XToast.normal(XUI.getContext(), id).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The duration reaches XToast only. The fallback always uses LENGTH_SHORT, whatever duration
     * was passed, and every duration overload below does the same.
     */
    public static void toast(CharSequence sequence, int duration) {
        try {
            XToast.normal(XUI.getContext(), sequence, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(@StringRes int id, int duration) {
        try {
            XToast.normal(XUI.getContext(), id, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows only the throwable's message, not its type or stack trace. The fallback shows that
     * same message.
     */
    public static void error(Throwable e) {
        try {
            XToast.error(XUI.getContext(), e.getMessage()).show();
        } catch (Exception ex) {
            Toast.makeText(XUI.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void error(CharSequence sequence) {
        try {
            XToast.error(XUI.getContext(), sequence).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void error(@StringRes int id) {
        try {
            XToast.error(XUI.getContext(), id).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void error(CharSequence sequence, int duration) {
        try {
            XToast.error(XUI.getContext(), sequence, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void error(@StringRes int id, int duration) {
        try {
            XToast.error(XUI.getContext(), id, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void success(CharSequence sequence) {
        try {
            XToast.success(XUI.getContext(), sequence).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void success(@StringRes int id) {
        try {
            XToast.success(XUI.getContext(), id).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void success(CharSequence sequence, int duration) {
        try {
            XToast.success(XUI.getContext(), sequence, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void success(@StringRes int id, int duration) {
        try {
            XToast.success(XUI.getContext(), id, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void info(CharSequence sequence) {
        try {
            XToast.info(XUI.getContext(), sequence).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void info(@StringRes int id) {
        try {
            XToast.info(XUI.getContext(), id).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void info(CharSequence sequence, int duration) {
        try {
            XToast.info(XUI.getContext(), sequence, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void info(@StringRes int id, int duration) {
        try {
            XToast.info(XUI.getContext(), id, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void warning(CharSequence sequence) {
        try {
            XToast.warning(XUI.getContext(), sequence).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void warning(@StringRes int id) {
        try {
            XToast.warning(XUI.getContext(), id).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    public static void warning(CharSequence sequence, int duration) {
        try {
            XToast.warning(XUI.getContext(), sequence, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), sequence, Toast.LENGTH_SHORT).show();
        }
    }

    public static void warning(@StringRes int id, int duration) {
        try {
            XToast.warning(XUI.getContext(), id, duration).show();
        } catch (Exception e) {
            Toast.makeText(XUI.getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }
}
