/*
 * Keeps one shared manager for two overlay windows drawn above other apps: a small icon view and a
 * full-width result panel. getInstance must run first, since it stores the application context,
 * the window manager and the screen size in static fields that the private constructor and every
 * window call read. Each show method builds WindowManager.LayoutParams, keeps them in iconParams
 * or resultParams, and adds the view through addViewToWindow. The views then report drag deltas
 * back through move and moveRet, which edit those same params. Recognised text is gathered in
 * convertResult, and setFloatReting redraws the panel from it plus the current partial text.
 */
package com.jallenex.audiotool.floatview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class FloatRecordManager {
    /**
     * 悬浮窗按钮
     */
    private FloatRecordIconView floatRecordIconView;
    /**
     * 悬浮窗翻译
     */
    private FloatRecordRetView floatRecordRetView;
    /**
     * 悬浮窗参数
     */


    private WindowManager.LayoutParams iconParams;
    /**
     * Created by the show methods and still held after their windows are removed; move and moveRet
     * apply them only to the view currently shown.
     */
    private WindowManager.LayoutParams resultParams;

    private static WindowManager winManager;
    /**
     * 全局Context
     */
    private static Context mContext;
    /**
     * 屏幕宽度
     */
    private static int displayWidth;
    /**
     * 屏幕高度
     */
    private static int displayHeight;

    /**
     * 状态栏高度
     */
    private int statusBarHeight = 0;

    private static FloatRecordManager floatViewManager = null;

    public static int floatViewType;

    private static final int MSG_REMOVE_GUIDE = 100;

    public static boolean IS_START_FROM_FLOAT_VIEW_IDLE = false;
    public static boolean IS_GOHOME_FROM_FLOAT_VIEW_IDLE = false;

    public static String selectedlanguage = "";
    public static String selectedtanslanguage = "";

    private StringBuilder transResult = new StringBuilder();

    /**
     * Holds committed lines, each ending in the newline added by setFloatReted; clearResult swaps
     * in a new empty builder.
     */
    private StringBuilder convertResult = new StringBuilder();

    private int currentResultCode;

    private Intent resultData;


    /**
     * Reads the static mContext, so it only works when called from getInstance after the context
     * has been stored.
     */
    private FloatRecordManager() {
        // 获取状态栏高度
        statusBarHeight = getStatusBarHeight(mContext);
    }

    /**
     * 单例实现
     */
    public static synchronized FloatRecordManager getInstance(Context context) {
        // The method is synchronized on the class, so two threads calling at once still create one
        // instance; later calls ignore their context argument and return the same manager.
        if (floatViewManager == null) {
            mContext = context.getApplicationContext();
            winManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // The screen size is read once, so a later rotation leaves displayWidth and
            // displayHeight at their first values; the panel and icon read the current size.
            winManager.getDefaultDisplay().getMetrics(outMetrics);
            displayWidth = outMetrics.widthPixels;
            displayHeight = outMetrics.heightPixels;
            floatViewManager = new FloatRecordManager();
        }
        return floatViewManager;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        Resources res = context.getResources();
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, which leaves the height at 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 显示翻译悬浮窗
     */
    public void showFloatBall(int resultCode, Intent data) {
        // Does nothing while the result panel is showing. showFloatIconView also returns early if
        // the icon already exists.
        if (floatRecordRetView == null) {
            currentResultCode = resultCode;
            resultData = data;
            showFloatIconView(resultCode, data);
        }
    }

    /**
     * Stops the icon's work and timer before detaching its window, then removes the panel as well;
     * each part is skipped if already gone, so a second call does nothing.
     */
    public void closeFloatBall() {
        if (floatRecordIconView != null) {
            floatRecordIconView.stop();
            floatRecordIconView.clearTimer();
            removeFloatIconView();
        }


        if (floatRecordRetView != null) {
            removeFloatRetView();
        }
    }

    /**
     * New builders replace the old ones, and the panel text is cleared only if the panel is
     * showing, so the next setFloatReting starts from empty.
     */
    public void clearResult(){
        convertResult = new StringBuilder();
        transResult = new StringBuilder();
        if (floatRecordRetView != null) {
            floatRecordRetView.textResult.getText().clear();
        }
    }

    /**
     * 获取翻译视图
     */
    public void showFloatRetView() {
        if (floatRecordRetView != null) {
            return;
        }
        floatRecordRetView = new FloatRecordRetView(mContext, this);

        // 获取LayoutParam
        resultParams = new WindowManager.LayoutParams();

        // The window is not focusable and not touch-modal, so touches outside it go to the apps
        // below and it never takes keyboard focus.
        // 设置Window flag
        resultParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // 设置图片格式，效果为背景透明
        resultParams.format = PixelFormat.RGBA_8888;

        // 调整悬浮窗口至左上角，便于调整坐标
        resultParams.gravity = Gravity.LEFT | Gravity.TOP;


        // The panel spans the full screen width, read now so it follows a rotation, and is
        // anchored at the top-left corner.
        resultParams.width = mContext.getResources().getDisplayMetrics().widthPixels;

        // Height comes from the panel (200 dp in pixels); with x and y at 0, the panel starts
        // flush with the top-left corner.
        resultParams.height = floatRecordRetView.getFloatViewHeight();
        // 以屏幕左上角为原点，设置x、y初始值
        resultParams.x = 0;
        resultParams.y = 0;
        // Tapping the panel itself removes it directly, with the same effect as
        // removeFloatRetView.
        floatRecordRetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winManager.removeView(floatRecordRetView);
                floatRecordRetView = null;
            }
        });
        addViewToWindow(floatRecordRetView, resultParams);
    }

    /**
     * 移除翻译视图
     */
    public void removeFloatRetView() {
        if (floatRecordRetView != null) {
            winManager.removeView(floatRecordRetView);
            floatRecordRetView = null;
        }

    }

    /**
     * Posts the selection change so it runs after the appended text is laid out; putting the
     * cursor at the end makes the EditText scroll to the newest text.
     */
    private void scrollTextView(EditText textView) {
        try {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setSelection(textView.getText().length());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the whole text as committed lines plus the current partial result, so each new
     * partial replaces the previous one instead of piling up. Example: with convertResult
     * "hello\n" and result "wor", the panel shows "hello\nwor", and a later call with "world"
     * shows "hello\nworld". Does nothing while the panel is closed.
     */
    public void setFloatReting(String result) {
        if (floatRecordRetView == null) {
            return;
        }
        if (floatRecordRetView.textResult != null) {
            floatRecordRetView.textResult.getText().clear();
            floatRecordRetView.textResult.append(convertResult);
            floatRecordRetView.textResult.append(result);
            scrollTextView(floatRecordRetView.textResult);
            if (floatRecordRetView.btnCopy.getVisibility() == View.GONE) {
                floatRecordRetView.btnCopy.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setFloatReted(String result) {

        // Commits a finished result as its own line; it appears on the panel only at the next
        // setFloatReting call.
        convertResult.append(result + "\n");
    }

    public String getResult() {
        return convertResult.toString();
    }

    public String getTransResult() {
        return transResult.toString();
    }

    /**
     * 获取翻译按钮
     */
    public void showFloatIconView(int resultCode, Intent data) {
        if (floatRecordIconView != null) {
            return;
        }
        floatRecordIconView = new FloatRecordIconView(resultCode, data, mContext, this);

        // 获取LayoutParam
        iconParams = new WindowManager.LayoutParams();

        // 设置Window flag
        iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // 设置图片格式，效果为背景透明
        iconParams.format = PixelFormat.RGBA_8888;

        iconParams.gravity = Gravity.LEFT | Gravity.TOP;

        iconParams.width = floatRecordIconView.getFloatViewWidth();

        iconParams.height = floatRecordIconView.getFloatViewHeight();
        iconParams.x = 10;
        // Starts 10 px from the left edge with its top at half the current screen height, for
        // example y = 1170 on a screen 2340 px tall.
        iconParams.y = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        addViewToWindow(floatRecordIconView, iconParams);
    }

    /**
     * 移除翻译按钮
     */
    public void removeFloatIconView() {
        if (floatRecordIconView != null) {
            winManager.removeView(floatRecordIconView);
            floatRecordIconView = null;
        }
    }

    /**
     * 更新翻译按钮的大小
     */
    public void updateFloatIconView(boolean isLargeStatus) {
        // Grows or shrinks the icon by 300 px each way and shifts x and y by half that, so its
        // centre stays put: a 200 px icon at x 10 becomes 500 px wide at x -140. Nothing checks
        // the current size, so the icon returns to its starting size only when large and small
        // calls balance.
        if (floatRecordIconView != null && iconParams != null) {
            if (isLargeStatus) {
                iconParams.width += 300;
                iconParams.height += 300;
                iconParams.x -= 150;
                iconParams.y -= 150;
                winManager.updateViewLayout(floatRecordIconView, iconParams);
            } else {
                iconParams.width -= 300;
                iconParams.height -= 300;
                iconParams.x += 150;
                iconParams.y += 150;
                winManager.updateViewLayout(floatRecordIconView, iconParams);

            }
        }
    }

    /**
     * 添加View至窗口
     */
    private void addViewToWindow(View view, WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is available only as of API Level 26
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        winManager.addView(view, params);
    }


    /**
     * 改变view的坐标
     */
    public void move(View view, int x, int y) {
        // Only the current icon moves; x and y are pixel deltas added to its params.
        if (view == floatRecordIconView) {
            iconParams.x += x;
            iconParams.y += y;
            winManager.updateViewLayout(view, iconParams);
        }
    }

    /**
     * Tests whether the icon's centre lies right of the screen middle, using the width read in
     * getInstance. Example: on a 1080 px screen edgeHalf is 539, and an icon 200 px wide at x 400
     * has its centre at 500, so it counts as left. Either branch only clears the icon's
     * isMoveToEdge flag.
     */
    public void moveAnimation(View view) {
        int nX = iconParams.x;
        int halfWidth = displayWidth / 2;
        int edgeHalf = halfWidth - 1;

        int imageWidth = iconParams.width;

        int halfImageWidth = imageWidth / 2;

        int nowCenterX = nX + halfImageWidth;

        if (nowCenterX >= edgeHalf) {
            // 屏幕右侧
            if (view == floatRecordIconView) {
                floatRecordIconView.isMoveToEdge = false;
            }

        } else {
            if (view == floatRecordIconView) {
                floatRecordIconView.isMoveToEdge = false;
            }

        }
    }

    /**
     * 改变view的坐标
     */
    public void moveRet(View view, int x, int y) {
        if (view == floatRecordRetView) {
            resultParams.x += x;
            resultParams.y += y;
            winManager.updateViewLayout(view, resultParams);
        }
    }

    /**
     * Applies the same centre test as moveAnimation to the panel. A full-width panel at x 0 on a
     * 1080 px screen has its centre at 540, which counts as right; either branch clears
     * isMoveToEdge.
     */
    public void moveAnimationRet(View view) {
        int nX = resultParams.x;
        int halfWidth = displayWidth / 2;
        int edgeHalf = halfWidth - 1;
        int imageWidth = resultParams.width;

        int halfImageWidth = imageWidth / 2;

        int nowCenterX = nX + halfImageWidth;

        if (nowCenterX >= edgeHalf) {
            // 屏幕右侧
            if (view == floatRecordRetView) {
                floatRecordRetView.isMoveToEdge = false;
            }

        } else {
            if (view == floatRecordRetView) {
                floatRecordRetView.isMoveToEdge = false;
            }

        }
    }
}
