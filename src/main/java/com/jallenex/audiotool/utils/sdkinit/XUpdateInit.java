/*
 * Asks the backend for the newest app version through ApiService and compares it with the
 * installed versionName. checkUpdate builds the request map. Its callback then either logs the
 * error and optionally toasts it, shows a tip dialog with both versions and the release notes, or
 * optionally toasts that the app is up to date. compareVersion and part do the segment-by-segment
 * numeric comparison behind that decision.
 */
package com.jallenex.audiotool.utils.sdkinit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.jallenex.audiotool.R;
import com.jallenex.audiotool.core.http.ApiService;
import com.jallenex.audiotool.core.http.HttpCallBack;
import com.jallenex.audiotool.utils.XToastUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本更新检查: 向后台要最新版本, 比应用的 versionName 新时弹窗提示
 */
public final class XUpdateInit {
    private static final String TAG = "XUpdateInit";

    /** 后台的最新版本接口: 应答 {versionName, updateContent} */
    public static final String KEY_UPDATE_URL = "/api/app/getNewVersion";

    private XUpdateInit() {
        // Throwing here makes even reflective construction fail, since the class has only static
        // members.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 检查更新
     *
     * @param context      弹窗所在的界面
     * @param needErrorTip 检查失败或已是最新版本时是否提示
     */
    public static void checkUpdate(final Context context, final boolean needErrorTip) {
        Map<String, Object> params = new HashMap<>();
        params.put("isApp", true);
        params.put("url", KEY_UPDATE_URL);
        params.put("method", "get");
        ApiService.request(params, new HttpCallBack() {
            @Override
            public void onResult(Message msg) {
                // A what of 1 marks success, with a JSONObject in obj; any other value carries the
                // error text in obj.
                if (msg.what != 1) {
                    Logger.eTag(TAG, "checkUpdate: " + msg.obj);
                    if (needErrorTip) {
                        XToastUtils.error(String.valueOf(msg.obj));
                    }
                    return;
                }
                JSONObject data = (JSONObject) msg.obj;
                String newest = data.optString("versionName");
                // An unknown package gives "", which compareVersion treats as version 0, so any
                // positive newest version shows the dialog.
                String current = getVersionName(context);
                if (compareVersion(newest, current) > 0) {
                    // The answer arrives asynchronously; if the Activity is already closing, there
                    // is no screen for the dialog, so it is dropped silently.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    // The update_content string takes the newest version and then the installed
                    // one as its format arguments.
                    String content = context.getString(R.string.update_content, newest, current);
                    String notes = data.optString("updateContent");
                    if (!StringUtils.isEmpty(notes)) {
                        content = content + "\n" + notes;
                    }
                    DialogLoader.getInstance().showTipDialog(context, context.getString(R.string.update_title),
                            content, context.getString(R.string.update_ok));
                } else if (needErrorTip) {
                    XToastUtils.toast(R.string.update_is_latest);
                }
            }
        });
    }

    /**
     * 按点分的数字逐段比较版本号, 缺的段和非数字段算 0: "1.0.1" 比 "1.0" 新, "1.0" 与 "1.0.0" 相同
     *
     * @return 正数: a 比 b 新; 0: 相同; 负数: a 比 b 旧
     */
    public static int compareVersion(String a, String b) {
        // Example trace: for "1.0.1" against "1.0", pa is [1,0,1] and pb is [1,0]. At i = 2, part
        // gives 1 against 0, so the result is positive. A null string becomes an empty array and
        // compares as all zeros, and "1.2-beta" parses its second segment as 0, so it equals
        // "1.0".
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Integer.compare gives -1, 0 or 1, so callers should test only the sign.
            int diff = Integer.compare(part(pa, i), part(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * A segment past the end or one that does not parse as an int (for example "" or "2-beta")
     * counts as 0.
     */
    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
