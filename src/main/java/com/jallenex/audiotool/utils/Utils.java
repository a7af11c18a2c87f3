/*
 * Static helpers for an Android audio app, falling into a few groups: a privacy-consent dialog
 * flow, formatting of times and sizes, screen-unit conversion, text and locale checks, and
 * recording-file handling. The privacy flow chains showPrivacyDialog, getPrivacyContent and the
 * two link builders, and any link tap ends in goWeb. Recording paths come from getFilePath or
 * getTempFilePath. Raw chunks are then joined by mergePcmFiles, and makeWav passes the result's
 * length to WavUtils to write a header. The fields ip and cachedDensity are mutable statics shared
 * by every caller.
 */
package com.jallenex.audiotool.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.record.WavUtils;
import com.jallenex.audiotool.core.webview.AgentWebActivity;
import com.jallenex.audiotool.fragment.other.ServiceProtocolFragment;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.core.PageOption;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */
public final class Utils {

    /**
     * Throwing here blocks instantiation even through reflection, so every member is used
     * statically.
     */
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Log tag used by every Log call in this class. Its value is the simple class name, "Utils".
     */
    private final static String TAG = Utils.class.getSimpleName();

    /**
     * 显示隐私弹窗
     *
     * @param context
     * @param submitListener
     * @return
     */
    public static Dialog showPrivacyDialog(final Context context, MaterialDialog.SingleButtonCallback submitListener) {
        // Builds and shows a consent dialog that cannot be closed with back or an outside tap.
        // Because autoDismiss is off, pressing a button does not close it by itself; each handler
        // below decides. Declining leads to up to two confirmation dialogs, and each can either
        // reopen a fresh consent dialog or exit the app. The Dialog returned is only the first
        // instance, so a reopened dialog is never that returned object.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.title_reminder)
                .autoDismiss(false)
                .cancelable(false)
                .positiveText(R.string.lab_agree)
                .onPositive((dialog1, which) -> {
                    // With a listener, closing the dialog is the listener's job. Without one,
                    // agreeing just dismisses it.
                    if (submitListener != null) {
                        submitListener.onClick(dialog1, which);
                    } else {
                        dialog1.dismiss();
                    }
                })
                .negativeText(R.string.lab_disagree)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The consent dialog is closed before the first "are you sure"
                        // confirmation is shown. Reopening later therefore builds a new dialog
                        // rather than showing this one again.
                        dialog.dismiss();
                        DialogLoader.getInstance().showConfirmDialog(context,
                                ResUtils.getString(R.string.title_reminder),
                                ResUtils.getString(R.string.content_privacy_explain_again),
                                ResUtils.getString(R.string.lab_look_again),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        dialog1.dismiss();
                                        // Recursive call that builds a fresh consent dialog with
                                        // the same context and listener, so the cycle can repeat
                                        // any number of times.
                                        showPrivacyDialog(context, submitListener);
                                    }
                                }, ResUtils.getString(R.string.lab_still_disagree),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog12, int which) {
                                        dialog12.dismiss();
                                        // Second refusal step. "Look again" restarts the consent
                                        // dialog and the other button ends the app.
                                        DialogLoader.getInstance().showConfirmDialog(context,
                                                ResUtils.getString(R.string.content_think_about_it_again),
                                                ResUtils.getString(R.string.lab_look_again),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog2, int which2) {
                                                        dialog2.dismiss();
                                                        showPrivacyDialog(context, submitListener);
                                                    }
                                                }, ResUtils.getString(R.string.lab_exit_app),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog22, int which2) {
                                                        dialog22.dismiss();
                                                        // Only this path exits the process; all other
                                                        // branches end in a consent dialog again.
                                                        XUtil.exitApp();
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .build();
        // The content is set after build() so the spannable text keeps its ClickableSpans.
        dialog.setContent(getPrivacyContent(context));
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans, and
        // the two links would do nothing.
        dialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
        return dialog;
    }

    /**
     * Builds the consent text: a fixed explanation, then the service-agreement link, a joining
     * word, and the privacy-policy link. Each link is a resource label made clickable for its URL.
     */
    private static SpannableStringBuilder getPrivacyContent(final Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请你务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：" +
                "为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\u3000").
                append("\n").append("你可阅读");
        spannableStringBuilder.append(getServiceLink(context, "http://app.docs.example/audio_account_protocol.html")).append("和");
        spannableStringBuilder.append(getPrivacyLink(context, "http://app.docs.example/audio_privacy_protocol.html"))
                .append("了解详细信息。" + "如果你同意，请点击下面按钮开始接受我们的服务。");
        return spannableStringBuilder;
    }

    /**
     * 获取用户协议内容
     *
     * @param context
     * @return
     */
    private static SpannableString getServiceLink(final Context context, final String serviceUrl) {
        // Makes the whole service-agreement label one ClickableSpan. INCLUSIVE_EXCLUSIVE means
        // text inserted at the span's start joins it, while text appended after it does not.
        String string = ResUtils.getString(R.string.lab_service_name);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // An empty or null URL makes the tap a no-op instead of opening an empty page.
                if (!TextUtils.isEmpty(serviceUrl)) {
                    goWeb(context, serviceUrl);
                }
            }
        }, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取隐私政策内容
     *
     * @param context
     * @return
     */
    private static SpannableString getPrivacyLink(final Context context, final String privacyUrl) {
        // Works like getServiceLink, but the label text comes from the privacy-policy resource.
        String string = ResUtils.getString(R.string.lab_privacy_name);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(privacyUrl)) {
                    goWeb(context, privacyUrl);
                }
            }
        }, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opens the in-app web page activity and passes the target URL as an extra under
     * AgentWebActivity.KEY_URL.
     */
    public static void goWeb(Context context, String url) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        // The intent has no new-task flag, so the context should be an Activity.
        intent.putExtra(AgentWebActivity.KEY_URL, url);
        context.startActivity(intent);
    }


    /**
     * 打开协议界面
     *
     * @param fragment       fragment
     * @param isPrivacy      是否是隐私协议
     * @param isImmersive    是否沉浸式
     */
    public static void gotoProtocol(XPageFragment fragment, boolean isPrivacy, boolean isImmersive) {
        // Opens the protocol page as an XPage fragment from the given fragment. isPrivacy only
        // chooses which title string is passed; isImmersive is forwarded unchanged.
        PageOption.to(ServiceProtocolFragment.class)
                .putString(ServiceProtocolFragment.KEY_PROTOCOL_TITLE, ResUtils.getString(isPrivacy ? R.string.title_privacy_protocol : R.string.title_user_protocol))
                .putBoolean(ServiceProtocolFragment.KEY_IS_IMMERSIVE, isImmersive)
                .open(fragment);
    }

    /**
     * Darkness is 1 minus the weighted luminance (weights 0.299 red, 0.587 green, 0.114 blue)
     * scaled to 0..1. Alpha is ignored.
     */
    public static boolean isColorDark(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Worked values: white gives 0 (light) and black gives 1 (dark). Pure red gives 0.701 and
        // pure green gives 0.413, so both count as dark. Pure blue gives 0.886, also dark.
        if (darkness < 0.382) { // It's a light color
            return false;
        } else { // It's a dark color
            return true;
        }
    }


    /**
     * 时间转换
     *
     * @param second
     * @return
     */
    public static String formatSecond(int second) {
        // Splits whole seconds into hours, minutes and seconds with integer division. For example,
        // 3725 gives hour 1, minute 62-60=2 and seconds 3725-120-3600=5, which becomes "01:02:05".
        Integer hour = second / 3600;
        Integer minute = second / 60 - hour * 60;
        Integer remainingSeconds = second - minute * 60 - hour * 60 * 60;
        StringBuffer sb = new StringBuffer();
        // Each part is zero-padded to two digits. Hours of 100 or more simply print with more
        // digits, e.g. 360000 s gives "100:00:00".
        if (hour > 0) {
            if (hour >= 10) {
                sb.append(hour + "");
            } else {
                sb.append("0" + hour);
            }

        } else {
            sb.append("00");
        }
        if (minute > 0) {
            if (minute >= 10) {
                sb.append(":" + minute);
            } else {
                sb.append(":0" + minute);
            }

        } else {
            sb.append(":00");
        }
        if (remainingSeconds >= 10) {
            sb.append(":" + remainingSeconds);
        } else {
            sb.append(":0" + remainingSeconds);
        }
        return sb.toString();
    }

    /**
     * Same H:M:S layout as formatSecond, plus a three-digit millisecond part. For example, 3725042
     * ms gives "01:02:05:042".
     */
    public static String formatMillSecond(long millSecond) {
        // millSecond / 1000 is long division, so the fraction is dropped before Double.valueOf
        // sees it. For example, 1999 ms gives 1 second.
        int second = (Double.valueOf(millSecond / 1000)).intValue();
        Integer hour = second / 3600;
        Integer minute = second / 60 - hour * 60;
        Integer remainingSeconds = second - minute * 60 - hour * 60 * 60;
        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            if (hour >= 10) {
                sb.append(hour + "");
            } else {
                sb.append("0" + hour);
            }

        } else {
            sb.append("00");
        }
        if (minute > 0) {
            if (minute >= 10) {
                sb.append(":" + minute);
            } else {
                sb.append(":0" + minute);
            }

        } else {
            sb.append(":00");
        }
        if (remainingSeconds >= 10) {
            sb.append(":" + remainingSeconds);
        } else {
            sb.append(":0" + remainingSeconds);
        }
        // The millisecond part is padded to three digits: 5 becomes ":005", 42 becomes ":042", and
        // an exact second gives ":000".
        if (millSecond % 1000 > 0) {
            int ms = (int) millSecond % 1000;
            if (ms >= 100) {
                sb.append(":" + ms);
            } else if (ms >= 10 && ms < 100) {
                sb.append(":0" + ms);
            } else {
                sb.append(":00" + ms);
            }
        } else {
            sb.append(":000");
        }
        return sb.toString();
    }

    /**
     * 时间转换
     *
     * @param second
     * @return
     */
    public static String formatSecondShort(int second) {
        // Short form that drops leading zero units but always keeps at least minutes:seconds. For
        // example, 45 gives "00:45", 65 gives "01:05" and 3725 gives "01:02:05".
        Integer hour = second / 3600;
        Integer minute = second / 60 - hour * 60;
        Integer remainingSeconds = second - minute * 60 - hour * 60 * 60;
        String time = "";
        if (hour > 0) {
            if (hour >= 10) {
                time = hour + "";
            } else {
                time = "0" + hour;
            }
        }
        // Minutes are still printed when they are zero but hours are not, so 3605 gives "01:00:05"
        // rather than "01:05".
        if (minute > 0 || hour > 0) {
            if (minute >= 10) {
                if (TextUtils.isEmpty(time)) {
                    time = minute + "";
                } else {
                    time += ":" + minute;
                }
            } else {
                if (TextUtils.isEmpty(time)) {
                    time = "0" + minute;
                } else {
                    time += ":0" + minute;
                }
            }
        }
        if (remainingSeconds >= 10) {
            if (TextUtils.isEmpty(time)) {
                time = remainingSeconds + "";
            } else {
                time += ":" + remainingSeconds;
            }
        } else {
            if (TextUtils.isEmpty(time)) {
                time = "0" + remainingSeconds;
            } else {
                time += ":0" + remainingSeconds;
            }
        }
        // Only the seconds part was written (under one minute), so "00:" is added in front.
        // Without it, 45 would come out as plain "45".
        if (time.indexOf(":") < 0) {
            time = "00:" + time;
        }
        return time;
    }

    /**
     * Formats an epoch-millisecond value with the caller's DateFormat. SimpleDateFormat instances
     * are not thread-safe, so one instance should not be shared across threads here.
     */
    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String getNowString(final DateFormat format) {
        return millis2String(System.currentTimeMillis(), format);
    }

    /**
     * Returns 1 when the path already exists (file or directory), 0 when mkdirs created it
     * together with any missing parents, and -1 when creation failed.
     */
    public static int createDir(String destDirName) {
        File dir = new File(destDirName);
        if (dir.exists()) {// 判断文件夹是否存在
            Log.w(TAG, "The directory [ " + destDirName + " ] has already exists");
            return 1;
        }
        // dir was built before this line, so adding the separator only changes the name shown in
        // the log messages.
        if (!destDirName.endsWith(File.separator)) {// 结尾是否以"/"结束
            destDirName = destDirName + File.separator;
        }
        if (dir.mkdirs()) {// 创建文件夹
            Log.d(TAG, "create directory [ " + destDirName + " ] success");
            return 0;
        } else {
            Log.e(TAG, "create directory [ " + destDirName + " ] failed");
            return -1;
        }
    }


    /**
     * length must not be null, since it is unboxed for the comparisons. Zero and negative values
     * both give "0B". Bytes and MB/GB keep up to two decimals, while KB is rounded up to a whole
     * number.
     */
    public static String getFileLengthPeriod(Long length) {
        String fileSize;
        if (length > 0) {
            DecimalFormat df = new DecimalFormat("#.##");
            if (length < 1024) {
                fileSize = df.format((double) length) + "B";
            } else if (length < 1048576) {
                // For example, 1500 bytes is 1.46 KB, which ceil turns into "2KB". Bytes from
                // 1024·1023+1 to 1048575 round up to "1024KB".
                fileSize = (int) Math.ceil((double) length / (double) 1024) + "KB";
            } else if (length < 1073741824) {
                fileSize = df.format((double) length / (double) 1048576) + "MB";
            } else {
                fileSize = df.format((double) length / (double) 1073741824) + "GB";
            }
        } else {
            fileSize = "0B";
        }
        return fileSize;
    }

    /**
     * 获取设备名称 （格式 ： 品牌 + 型号）
     */
    public static String getDeviceName() {
        // Builds a display name from the build manufacturer and model, with the first letter of
        // each word upper-cased.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer, only the model is used so the brand
        // does not appear twice. For example, manufacturer "maker" with model "maker M1" gives
        // "Maker M1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return Build.SERIAL;
    }

    /**
     * Shared result of the last successful lookup in getDirectIp. It is written by a background
     * thread and read by callers, and it is "" until a lookup succeeds.
     */
    public static String ip = "";

    /**
     * Resolves a fixed host name on a worker thread and blocks the caller for up to 5 seconds.
     * That wait makes it unsuitable for the main thread. The first log line shows the value from
     * before this lookup.
     */
    public static String getDirectIp() {
        Log.i(TAG, "direct ip is " + ip);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // A lookup that fails leaves ip at its previous value, so the method can
                    // return an older address or "".
                    ip = InetAddress.getByName("nls-gateway-inner.aliyuncs.com").getHostAddress();
                    Log.i(TAG, "direct ip is " + ip);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        try {
            // If the lookup takes longer than 5 s, the method returns the old value while the
            // thread keeps running and may update ip later.
            thread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 首字符高位处理
     *
     * @param origin origin
     * @return capitalize string
     */
    private static String capitalize(final String origin) {
        // Upper-cases the first letter after the start and after each whitespace character; all
        // other characters are copied unchanged.
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        char[] chars = origin.toCharArray();
        StringBuilder buffer = new StringBuilder();
        boolean capitalize = true;
        for (char ch : chars) {
            // The flag is cleared only by a letter, so leading digits do not use it up. For
            // example, "hello 2x" gives "Hello 2X".
            if (capitalize && Character.isLetter(ch)) {
                buffer.append(Character.toUpperCase(ch));
                capitalize = false;
            } else {
                if (Character.isWhitespace(ch)) {
                    capitalize = true;
                }
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * Density from the first context passed to getDisplayMetrics. It is reused for all later
     * calls, whatever context they pass.
     */
    private static float cachedDensity = 0f;

    private static float density = -1f;

    public static int getDisplayMetrics(final Context context, float dp) {
        // Zero marks the cache as not yet filled. It is read once and never refreshed, even if the
        // display configuration changes.
        if (cachedDensity == 0) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, which becomes 28 px.
        return (int) (dp * cachedDensity + 0.5f);
    }

    public static int getImageWeidth(final Context context, float distance) {
        // Screen width in pixels, less a fixed 66 px, less the given distance converted from dp.
        // The result can be negative on narrow screens.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels - 66;
        return screenWidth - getDisplayMetrics(context, distance);
    }

    public static float getScreenWidthDp(final Context context) {
        final float rawDensity = context.getResources().getDisplayMetrics().density;
        // A density of zero or less falls back to 1, so the division below cannot divide by zero.
        final float density = rawDensity > 0.0 ? rawDensity : 1.0f;
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        // Returns the width in dp plus 0.5 as a float, with no truncation. For example, 1080 px at
        // 2.75 gives 392.7+0.5 = 393.2.
        return (width / density) + 0.5f;
    }

    /**
     * 将px值转换为dp值
     */
    public static int px2dip(Context context, float pxValue) {
        // Rounds to the nearest dp. For example, 100 px at density 2.0 gives 50.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将dp值转换为px值
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // Uses the system Resources, so no context is needed. The density is the device's own, not
        // that of the app's configuration.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getMetricsDensity(Context context, float size) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm); //get metrics

        // Scales by densityDpi over the 160 dpi baseline and rounds. For example, 10 at 480 dpi
        // gives 30.
        return Math.round(size * dm.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static final float getWidthInPx(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getRoundString() {
        // Random integer from 0 to 9999 as text, without zero padding, so its length can be
        // anywhere from 1 to 4 characters.
        return new Random().nextInt(10000) + "";
    }

    /**
     * 判断一个字符串是否含有中文
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {

        // A null string counts as having no Chinese. An empty string also returns false, since the
        // loop never runs.
        if (str == null) {
            return false;
        }
        char[] ch = str.toCharArray();
        for (char c : ch) {
            if (isChinese(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符是否是中文
     *
     * @param c 字符
     * @return 是否是中文
     */
    public static boolean isChinese(char c) {
        // Checks only the basic CJK Unified Ideographs range U+4E00 to U+9FA5. Ideographs in the
        // extension blocks and CJK punctuation give false.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字节码判断
    }

    public static String escapeXml(String str) {
        // The ampersand is replaced first so that the ampersands in the entities added later are
        // not escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c". A null str is not
        // allowed.
        return str.replaceAll("\\&", "&amp;").replaceAll("\\\"", "&quot;").
                replaceAll("\\'", "&apos;").replaceAll("\\<", "&lt;").
                replaceAll("\\>", "&gt;");
    }

    public static Locale getSystemLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the configuration holds a locale list, and the first entry is the top
            // system preference. Older releases expose a single locale field.
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        return locale;
    }

    public static String getSystemLanguage() {
        // Uses the JVM default locale, which follows the app's configuration and can differ from
        // getSystemLocale.
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageName(String languageCode) {
        String languageName = "";
        final Locale[] localeList = Locale.getAvailableLocales();
        // Returns the display name of the first available locale whose language matches, ignoring
        // case. That name may include a country, depending on the order of the list. It returns ""
        // when nothing matches, and languageCode must not be null.
        for (final Locale tempLocale : localeList) {
            if (languageCode.equalsIgnoreCase(tempLocale.getLanguage())) {
                languageName = tempLocale.getDisplayName();
                break;
            }
        }
        return languageName;
    }

    public static boolean isNumber(String str) {
        // Accepts an optional minus sign, digits, and an optional fraction with at least one
        // digit. For example, "-12.5" is accepted, while "12.", ".5" and "+3" are not. A null
        // string is not allowed.
        String reg = "-?[0-9]+(\\.[0-9]+)?";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isNumeric(String str) {
        // The star lets an empty string and a lone "-" match, so both return true. Decimals are
        // rejected.
        String pattern = "-?[0-9]*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    public static String getClipboardContent(Context context) {
        String content = "";
        // 剪切板Manager
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // 获取剪贴数据
            ClipData clipData = cm.getPrimaryClip();
            // 判断剪切板数据是否存在并可用
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    // coerceToText turns non-text items (URIs, intents) into text, so non-text
                    // content can still give a string.
                    CharSequence str = item.coerceToText(context);
                    if (str != null) {
                        content = str.toString();
                    }
                }
            }
        }
        return content;
    }

    /**
     * 获取字体高度
     *
     * @return int 高度（一般比实际要大2）
     */
    public static int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height. It is rounded up
        // and then padded by 2 px.
        return (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }

    /**
     * 自动适应文字大小以适应控件
     *
     * @param tv     TextView
     * @param width
     * @param height
     * @param text
     */
    public static void autoTextSize(TextView tv, float width, float height,
                                    String text) {
        // A null view, a non-positive width or empty text returns without changing the view. In
        // those cases the text is not set either.
        if (tv == null | width <= 0) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float tvWidth = tv.getPaint().measureText(text);
        int fontHeight = getFontHeight(tv.getTextSize());
        int i = 0;
        // 一直循环，直至字符串宽度和高度小于限定区域
        while ((tvWidth > width || (fontHeight > height)) && i <= 100) {
            i++; // 防止一直循环
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1);
            tvWidth = tv.getPaint().measureText(text);
            fontHeight = getFontHeight(tv.getTextSize());

            Log.i(TAG, "tvWidth=" + tvWidth + ", maxWidth=" + width + ", fontHeight=" + fontHeight + ", maxHeight=" + height);
        }
        // Text is set only after the size is chosen. The loop measures the given string, not the
        // view's current text.
        tv.setText(text);
    }

    /**
     * 判断网络连接是否已开
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reports whether the active network is connected; no active network gives false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 是否是华为鸿蒙系统
     *
     * @return
     */
    public static boolean isHarmonyOSa() {
        try {
            // Looks up the vendor build class by reflection. Any failure, including a missing
            // class or method, returns false.
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader cl = buildExClass.getClassLoader();
            System.out.println("classLoader: " + cl);
            // The brand is read only when the class came from a loader with no parent, so a class
            // of the same name loaded by the app's loader is not accepted.
            if (cl != null && null == cl.getParent()) {
                return "harmony".equals(getOsBrand.invoke(buildExClass));
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    public static boolean isBigEndian() {
        // Byte order of the device's CPU. getShort and Bytes2Shorts use it as their default.
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /**
     * bytes数组转换成short
     *
     * @param buff bytes数组
     * @return short
     */
    public static short getShort(byte[] buff) {
        // Decodes using the device's native byte order.
        return getShort(buff, isBigEndian());
    }

    /**
     * @param buff      bytes数组
     * @param isMSFirst true:高有效位放在高字节前面，false:高有效位放在后面
     * @return short
     */
    public static short getShort(byte[] buff, boolean isMSFirst) {
        if (buff == null)
            throw new IllegalArgumentException("byte array is null!");
        // Inputs of 0, 1 or 2 bytes are accepted. A single byte gives its unsigned value, and an
        // empty array gives 0.
        if (buff.length > 2)
            throw new IllegalArgumentException("byte array size > 2 !");
        short value = 0;
        // The first byte is the most significant. For example, {0x12, 0x34} gives 0x1234.
        if (isMSFirst) {// 高有效位放在高字节前面。
            for (int i = 0; i < buff.length; i++) {
                // 因为byte默认类型是int,强转成short.

                value = (short) (value << 8);
                int a = (buff[i] & 0xff);
                value |= a;

            }
        } else {
            // Bytes are read from last to first, so the first byte is least significant. For
            // example, {0x34, 0x12} gives 0x1234.
            for (int i = buff.length - 1; i >= 0; i--) {
                // 因为byte默认类型是int,强转成short.

                value = (short) (value << 8);
                int a = (buff[i] & 0xff);
                value |= a;

            }
        }
        return value;

    }

    /**
     * 将byte数组转换成short数组
     */
    public static short[] Bytes2Shorts(byte[] buf) {
        // Pairs bytes into 16-bit samples; with an odd length the trailing byte is dropped. For
        // example, 5 bytes give 2 shorts.
        short[] s = new short[buf.length / 2];
        for (int i = 0; i < s.length; i++) {
            byte[] temp = new byte[2];
            for (int j = 0; j < temp.length; j++) {
                temp[j] = buf[i * 2 + j];
            }
            // Byte order follows the CPU rather than the data, so results are right for
            // little-endian PCM only on little-endian devices.
            s[i] = Utils.getShort(temp);
        }
        return s;
    }

    public static String getDefaultLanguageCode() {
        Locale locale = Locale.getDefault();
        // Builds a language tag such as "zh-CN", or just "en" when the default locale has no
        // country.
        StringBuilder languageCode = new StringBuilder(locale.getLanguage());
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            languageCode.append("-").append(country);
        }
        Log.i(TAG, "getDefaultLanguageCode;language=" + languageCode.toString());
        return languageCode.toString();
    }


    /**
     * 获取缓存录音地址
     *
     * @param context
     * @return
     */
    public static String getFilePath(Context context) {
        String dir;
        // From Android Q the path is in the app-specific external documents directory; older
        // releases use the root of shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = String.format(Locale.getDefault(), "%s/Record/jallenex/",
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        } else {
            dir = String.format(Locale.getDefault(), "%s/Record/jallenex/",
                    Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Returns null if the directory cannot be created or is not a directory, so callers must
        // handle null.
        if (!FileUtils.createOrExistsDir(dir)) {
            Log.w(TAG, String.format("文件夹创建失败：%s", dir));
            return null;
        }
        // The file name is to the second, so two calls within the same second return the same
        // path.
        String fileName = String.format(Locale.getDefault(), "record_%s", FileUtils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE)));
        return String.format(Locale.getDefault(), "%s%s%s", dir, fileName, ".wav");
    }

    /**
     * 获取缓存录音地址
     *
     * @param context
     * @return
     */
    public static String getFilePath(Context context, String suffixName) {
        // Same as getFilePath(Context), but with the given extension instead of ".wav". suffixName
        // must be passed without a leading dot.
        String dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = String.format(Locale.getDefault(), "%s/Record/jallenex/",
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        } else {
            dir = String.format(Locale.getDefault(), "%s/Record/jallenex/",
                    Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        if (!FileUtils.createOrExistsDir(dir)) {
            Log.w(TAG, String.format("文件夹创建失败：%s", dir));
            return null;
        }
        String fileName = String.format(Locale.getDefault(), "record_%s", FileUtils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.SIMPLIFIED_CHINESE)));
        return String.format(Locale.getDefault(), "%s%s%s", dir, fileName, "." + suffixName);
    }

    /**
     * Path for a temporary ".pcm" chunk under a Temp subfolder of the same recording directory.
     */
    public static String getTempFilePath(Context context) {
        String dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = String.format(Locale.getDefault(), "%s/Record/jallenex/Temp/",
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        } else {
            dir = String.format(Locale.getDefault(), "%s/Record/jallenex/Temp/",
                    Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Unlike getFilePath, a failure here is only logged and the path is still returned.
        if (!FileUtils.createOrExistsDir(dir)) {
            Log.e(TAG, String.format("文件夹创建失败：%s", dir));
        }
        // Millisecond resolution in the name makes chunks created in quick succession get distinct
        // names.
        String fileName = String.format(Locale.getDefault(), "record_tmp_%s", FileUtils.getNowString(new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE)));
        return String.format(Locale.getDefault(), "%s%s.pcm", dir, fileName);
    }

    /**
     * 合并文件，成功后删除源文件并清空列表
     *
     * @param recordFile
     * @param files
     * @return
     */
    public static boolean mergePcmFiles(File recordFile, List<File> files) {
        // A null target, a null list or an empty list returns false without creating the output.
        if (recordFile == null || files == null || files.size() <= 0) {
            Logger.iTag(TAG, "====================recordFile=" + (recordFile != null) + ",files=" + (files != null) + ",files.size=" + (files != null ? files.size() : 0));
            return false;
        }
        FileOutputStream fos = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            fos = new FileOutputStream(recordFile);
            outputStream = new BufferedOutputStream(fos);
            // Copies the sources byte for byte in list order, so their order in the list is the
            // order of audio in the result.
            for (int i = 0; i < files.size(); i++) {
                inputStream = new BufferedInputStream(new FileInputStream(files.get(i)));
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                inputStream.close();
            }
        } catch (Exception e) {
            // On a read or write failure the method returns false. The sources stay on disk, and
            // the output may be partly written.
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            // Closing again what was already closed in the loop has no effect. A close failure
            // here also reports false.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Sources are deleted and the list cleared only after every file was copied and the
        // output closed. The list therefore has to be mutable.
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }
        files.clear();
        return true;
    }

    /**
     * Passes the file's current size to WavUtils to build a header for 16000 Hz, mono, 16-bit
     * audio, then writes it into the file. Files that are missing or empty are left untouched.
     */
    public static void makeWav(File wavFile) {
        if (FileUtils.isFile(wavFile)) {
            if (wavFile.length() != 0) {
                // The long length is cast to int, so this suits files under 2 GiB.
                byte[] wavFileHdr = WavUtils.generateWavFileHeader((int) wavFile.length(), 16000, 1, 16);
                WavUtils.writeHeader(wavFile, wavFileHdr);
            }
        }
    }

    /**
     * Same as makeWav(File), with the sample rate, channel count and bits per sample given by the
     * caller.
     */
    public static void makeWav(File wavFile, int rate, int channels, int sampleBits) {
        if (FileUtils.isFile(wavFile)) {
            if (wavFile.length() != 0) {
                byte[] wavFileHdr = WavUtils.generateWavFileHeader((int) wavFile.length(), rate, channels, sampleBits);
                WavUtils.writeHeader(wavFile, wavFileHdr);
            }
        }
    }

    /**
     * 计算字符串长度，一个汉字算2个字符
     *
     * @param value 字符串
     * @return
     */
    public static int getStrLength(String value) {
        // Counts chars above 255 as 2 and all others as 1, so Chinese and also accented letters
        // such as U+0101 count double. For example, "ab中" gives 4, and null or empty gives 0.
        int valueLength = 0;
        if (value == null || value.length() == 0) return valueLength;

        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.charAt(0) > 255) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 获取音频时长
     *
     * @param filePath
     * @return
     */
    public static long getAudioTime(String filePath) {
        // Estimates duration from file size and the container's bitrate tag rather than reading
        // the stream length.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File file = new File(filePath);
        long fileSize = file.length();
        long seconds = 0;
        try {
            mmr.setDataSource(file.getAbsolutePath());
            // Bits divided by bits per second, with integer division. For example, 960000 bytes at
            // 256000 bps gives 7680000/256000 = 30 seconds.
            seconds = (fileSize * 8) / Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            mmr.release();
        } catch (Exception ignored) {
            // Any failure, such as a missing bitrate tag, a bad path or a zero bitrate, leaves
            // seconds at 0.
            try { mmr.release(); } catch (java.io.IOException e) { }
        }
        // Converts to milliseconds, so the result is always a whole number of seconds times 1000.
        return seconds * 1000;
    }
}
