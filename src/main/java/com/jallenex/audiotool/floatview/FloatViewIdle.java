/*
 * Manages overlay windows drawn over other apps through one lazily built singleton: a draggable
 * floating icon, a full-screen translation tools panel, a full-screen scan view, and small result
 * windows placed over text regions on screen. Timer tasks and translation threads do not add or
 * change windows themselves; they post Messages to the Handler built in initHandler, and its
 * switch does the window work on its own thread. While the icon is held still, a Timer looks up
 * stored WinText rectangles under the magnifier with LitePal, then opens a result window and
 * translates the region's text. The icon, tools and full-screen views share one LayoutParams, so
 * each getter rewrites it before its view is added. getInstance must run first, because it fills
 * the static context, WindowManager and display size that everything else reads.
 */
package com.jallenex.audiotool.floatview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenex.audiotool.Constants;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.TranslateAccessibilityService;
import com.jallenex.audiotool.core.OpenAccessibilitySettingHelper;
import com.jallenex.audiotool.core.http.AppDevice;
import com.jallenex.audiotool.dao.TxtLanguage;
import com.jallenex.audiotool.dao.WinText;
import com.jallenex.audiotool.translate.Translator;
import com.jallenex.audiotool.translate.TranslatorCallBack;
import com.jallenex.audiotool.translate.TranslatorMgr;
import com.jallenex.audiotool.translate.TranslatorProvider;
import com.jallenex.audiotool.utils.Utils;
import com.jallenex.audiotool.utils.XToastUtils;
import com.jallenex.audiotool.view.LanguagePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xui.widget.textview.autofit.AutoFitTextView;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.LitePal;

/**
 * 悬浮窗管理类
 */
public class FloatViewIdle {

    private static final String TAG = FloatViewIdle.class.getSimpleName();

    /**
     * Used by every method here for addView, updateViewLayout and removeView; it is set only in
     * the first getInstance call.
     */
    private static WindowManager winManager;

    /**
     * 屏幕宽度
     */
    private static int displayWidth;
    /**
     * 屏幕高度
     */
    private static int displayHeight;

    // 悬浮窗显示/隐藏标识
    private static boolean isHide = true;

    /**
     * 悬浮窗是否从悬浮球启动
     */
    public static final String START_FROM_FLOAT_VIEW = "needAddCommondata";
    /**
     * 悬浮窗是否从悬浮球启动 = false
     */
    public static boolean IS_START_FROM_FLOAT_VIEW_IDLE = false;
    /**
     * 悬浮窗是否返回首页 = false
     */
    public static boolean IS_GOHOME_FROM_FLOAT_VIEW_IDLE = false;
    /**
     * 是否取消语音输入
     */
    public static boolean IS_CANCEL_RECORD = false;

    /**
     * 悬浮球开始移动到侧边靠拢靠时间
     */
    public static long MoveToEdgeTime = 0;
    /**
     * 悬浮球移动到侧边时显示透明度时间
     */
    public static long MoveToEdgeAlphaTime = 0;

    /**
     * 消息
     */
    private static final int MSG_START_ACTIVITY = 0x6;
    /**
     * Message.what codes handled by the switch in initHandler. For MSG_FLOAT_VIEW_TRANS_RESULT,
     * arg2 picks the target: 0 means a result window, with arg1 as its list index and a WinText
     * obj; 1 means the tools panel, with a String obj.
     */
    private static final int MSG_UPDATE_VIEW_SENDING_TO_SERVER = 0x4;
    private static final int MSG_REMOVE_FLOAT_VIEW = 0x2;
    private static final int MSG_FLOAT_VIEW_MOVE_TO_EDGE = 0x5;
    private static final int MSG_FLOAT_VIEW_SHEARCH_RESULT = 0x0b;
    private static final int MSG_FLOAT_VIEW_TRANS_RESULT = 0x0a;
    private static final int MSG_REMOVE_FULLSCREEN_VIEW = 0x0c;
    private static final int MSG_FLOAT_VIEW_SHOW_TOAST = 0x0d;

    /**
     * 更新悬浮球位置消息
     */

    private static final int MSG_UPDATE_FLOAT_VIEW_AFTER_CHANGED = 0x08;
    /**
     * arg1 1 keeps the icon on the left edge and 2 on the right; both cases only reapply
     * visibility and push the current layout.
     */
    private static final int MSG_UPDATE_FLOAT_VIEW_ON_SIDE = 0x09;
    /**
     * One LayoutParams object is reused by the icon, tools and full-screen windows. Each getter
     * rewrites size and flags, and sometimes position, before its view is added, and move and the
     * side methods change it in place. Values set for one window therefore carry over to the next
     * window built from it.
     */
    private WindowManager.LayoutParams params;

    /**
     * 悬浮窗监听Handler
      */
    private Handler mHandler;

    // 悬浮窗类型
    public final int FLOAT_ICON_VIEW_TYPE = 1;
    public final int FLOAT_RECORD_VIEW_TYPE = 2;
    public final int FLOAT_GUIDE_VIEW_TYPE = 3;
    public final int FLOAT_FULLSCREEN_VIEW_TYPE = 4;




    /**
     * This is the application context taken in getInstance, so the views and popups built here are
     * not tied to an Activity.
     */
    private static Context mContext;
    /**
     * 单例
     */
    private static FloatViewIdle floatViewManager;
    /**
     * 悬浮球宽度
     */
    private final int icon_width = 60;
    /**
     * 悬浮球宽度移动到侧边宽度
     */
    private final int icon_width_side = 60;
    /**
     * These are the result windows currently attached; removeResultViews empties the list.
     */
    private List<FloatResultView> floatResultViewList = new ArrayList<>();

    /**
     * Records which window is up: 0 for none, FLOAT_ICON_VIEW_TYPE or FLOAT_RECORD_VIEW_TYPE.
     * swapWidthAndHeight rebuilds the icon only when this holds the icon type.
     */
    private int floatViewType = 0;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, and that thread needs one. Every posted window change runs there.
     */
    private Handler handler;

    private FloatIconView floatIconView;
    private FloatToolsView floatToolsView;
    private FloatFullScreenView floatFullScreenView;
    /**
     * Holds the last region found by a hover lookup or shown in a result window. A new tools panel
     * prefills its fields from it instead of from the clipboard.
     */
    private WinText currWinText;


    /**
     * 声明原文语言
     * */
    private String [] arrLanguageFrom = AppDevice.getTanslanguageFrom();
    /**
     * 原文语言
     */
    private String currLanguage = arrLanguageFrom[0];
    /**
     * Index 0 of a stored pair is the language code and index 1 is its display name.
     * FloatToolsView reloads both when it is built, and the popups and the swap button write them
     * back through AppDevice.
     */
    private String currLanguageName = arrLanguageFrom[1];
    /**
     * 声明目标语言
     * */
    private String [] arrLanguageTo = AppDevice.getTanslanguageTo();
    /**
     * 目标语言
     */
    private String targetLanguage = arrLanguageTo[0];
    /**
     * This code is the target passed to every translator.text2Text call in this class; the source
     * argument of those calls is always an empty string.
     */
    private String targetLanguageName = arrLanguageTo[1];

    private String  recordString = null;


    /**
     * 悬浮球宽度移动到侧边宽度
     */
    private int icon_width_side_px = 0;

    /**
     * 状态栏高度
     */
    private int statusBarHeight = 0;

    /**
     * Built once in the constructor by TranslatorMgr and shared by the result windows and the
     * tools panel. Every call to it in this class runs on a new worker thread.
     */
    private Translator translator;

    /**
     * 是否检查无障碍权限
     */
    private boolean isCheckPermission = false;
    /**
     * 是否检查无障碍权限弹框提示
     */
    private boolean isCheckPermissionTips = false;

    /**
     * Only the first call uses its argument. That call stores the application context, fetches the
     * WindowManager, caches the display size in pixels and then builds the instance. Later calls
     * return the same instance whatever context they pass, and synchronized keeps two threads from
     * building two instances.
     */
    public static synchronized FloatViewIdle getInstance(Context context) {
        if (floatViewManager == null) {
            mContext = context.getApplicationContext();
            winManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics dm = new DisplayMetrics();
            winManager.getDefaultDisplay().getMetrics(dm);
            displayWidth = dm.widthPixels;
            displayHeight = dm.heightPixels;

            floatViewManager = new FloatViewIdle();
        }
        return floatViewManager;
    }

    /**
     * Runs inside getInstance after the statics are set, so initHandler, the status bar lookup and
     * the translator factory can all use mContext. The language fields were already filled from
     * AppDevice by their initializers before this body runs.
     */
    private FloatViewIdle(){
        initHandler();
        statusBarHeight = getStatusBarHeight(mContext);
        translator = TranslatorMgr.getInstance().create(TranslatorProvider.Microsoft, mContext);
    }
    /**
     * 悬浮窗监听Handler
     * @param mHandler
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    /**
     * Drags the icon window by the raw-pixel delta its touch handler measured. Calls for any other
     * view change nothing.
     */
    public void move(View view, int dx, int dy) {
        if(view == floatIconView){
            params.x += dx;
            params.y += dy;
            winManager.updateViewLayout(view, params);
        }
    }

    public void moveAnimation(View view) {
        // Compares the icon's center with the screen's middle. Example: on a 1080 px display with
        // a 180 px icon at x 500, the center is 590 and the threshold is 539, so the icon goes
        // right (arg1 1); at x 300 the center is 390 and it goes left (arg1 2).
        if (params.x + params.width / 2 >= displayWidth / 2 - 1) {

            if (view == floatIconView) {
                // Clearing the flag here means the next release snaps again only if that gesture
                // moves by more than 1 px.
                floatIconView.isMoveToEdge = false;
                handler.sendMessage(handler.obtainMessage(
                        MSG_UPDATE_FLOAT_VIEW_AFTER_CHANGED, 1,
                        0));
            }
        } else {
            if (view == floatIconView) {
                floatIconView.isMoveToEdge = false;
                handler.sendMessage(handler.obtainMessage(
                        MSG_UPDATE_FLOAT_VIEW_AFTER_CHANGED, 2,
                        0));
            }
        }
    }


    /**
     * 显示文字浮窗
     * @param winText
     *
     * */
    private void showFloatResultView(final WinText winText){
        // The window first shows only the loading image: the source text is set but hidden, and
        // the container is at least as tall as the region, so the region stays covered until the
        // translation arrives.
        final FloatResultView floatResultView = new FloatResultView(mContext);
        floatResultView.setTag(winText);
        floatResultView.layout_content.setMinimumHeight(winText.getHeight());
        floatResultView.txt_result.setText(winText.getFormText());
        floatResultView.txt_result.setVisibility(View.GONE);

        WindowManager.LayoutParams resultParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android8.0以上。
            resultParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // android8.0以下。
            resultParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 允许触摸屏幕外拿到事件
        resultParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        resultParams.format = PixelFormat.RGBA_8888;
        resultParams.gravity = Gravity.LEFT | Gravity.TOP;
        resultParams.width = winText.getWidth();
        resultParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes the region's width and left edge. Example: a region at left 40, top
        // 600, with a 72 px status bar, gets x 40 and y 528.
        resultParams.x = winText.getLeft();
        // 减去状态栏高度
        resultParams.y = winText.getTop() - statusBarHeight;

        // Earlier result windows are removed before this one is added, so after this call the list
        // holds only this window.
        removeResultViews();
        // Tapping the result window closes it, as does a touch outside it.
        floatResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeResultViews();
            }
        });
        winManager.addView(floatResultView, resultParams);
        floatResultViewList.add(floatResultView);
        // The index is captured for the callback. setFloatResultView skips it if the window at that
        // index is no longer this region's (emptied, or replaced by a later hover).
        final int index = floatResultViewList.size() -1;

        // The translation runs off the handler thread. Both branches report through
        // MSG_FLOAT_VIEW_TRANS_RESULT with arg2 0, so the view is filled only in
        // setFloatResultView on the handler thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TranslatorCallBack callback = new TranslatorCallBack() {
                    @Override
                    public void text2TextCallback(String result) {
                        Logger.iTag("FloatViewIdle","result======" + result);
                        winText.setToText(result);
                        // The translation is saved on the WinText row, so a later hover over the
                        // same region takes the cached branch below and skips the translator.
                        winText.save();
                        handler.sendMessage(handler.obtainMessage(MSG_FLOAT_VIEW_TRANS_RESULT, index, 0 , winText));
                    }
                };
                if(StringUtils.isEmpty(winText.getToText())){
                    translator.text2Text("", targetLanguage, winText.getFormText(),callback);
                }else{
                    handler.sendMessage(handler.obtainMessage(MSG_FLOAT_VIEW_TRANS_RESULT, index, 0 , winText));
                }
            }
        }).start();

    }

    /**
     * Fills the result window once its translation is ready. The tag check compares references, so
     * a result for a region whose window was closed or replaced changes only currWinText. The
     * number of lines is chosen so the text fits the region's height.
     */
    public void setFloatResultView(int index, WinText winText){
        currWinText = winText;
        if(floatResultViewList.size() > index && floatResultViewList.get(index).getTag() == winText){
            FloatResultView floatResultView = floatResultViewList.get(index);
            int textHeight = winText.getHeight() - floatResultView.txt_result.getPaddingTop() - floatResultView.txt_result.getPaddingBottom();
            int fontHeight = Utils.getFontHeight(floatResultView.txt_result.getTextSize());
            // Example: region height 100 with padding 10 and 10 leaves 80 px. A 30 px font gives 2
            // lines with 20 px left over, so 3 lines are used. 50 px gives 1 line, and the extra
            // is ignored because lineCount is not above 1. 20 px gives 0 lines, which is raised to
            // 1.
            int lineCount = textHeight/ fontHeight;
            if(lineCount > 1 && textHeight % fontHeight > 0){
                lineCount += 1;
            }else if(lineCount < 1){
                lineCount = 1;
            }
            floatResultView.txt_result.setMaxWidth(winText.getWidth());
            floatResultView.txt_result.setLines(lineCount);
            floatResultView.txt_result.setMaxLines(lineCount);
            floatResultView.txt_result.setText(winText.getToText());
            floatResultView.txt_result.setVisibility(View.VISIBLE);
            // Hiding and clearing the loading animation started by the FloatResultView constructor
            // leaves only the translated text visible.
            floatResultView.img_loading.setVisibility(View.GONE);
            floatResultView.img_loading.clearAnimation();

            // Sends an analytics event each time a result is shown.
            UMEvent("floatTranlator_screen_result");
        }
    }

    /**
     * 获取悬浮球
     *
     * @return
     */
    private FloatIconView getFloatIconView() {

        // The view is reused while it exists; show, hide and swapWidthAndHeight set it to null
        // when its window is removed.
        if (floatIconView == null) {
            floatIconView = new FloatIconView(mContext);
        }

        if (params == null) {
            params = new WindowManager.LayoutParams();
            // FLAG_NOT_FOCUSABLE lets the icon take touches without taking key input from the app
            // underneath. FLAG_NOT_TOUCH_MODAL passes touches outside the icon's small window to
            // other windows.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = floatIconView.getFloatViewWidth();
            params.height = floatIconView.getFloatViewHeight();
            params.x = 0;
            params.y = displayHeight / 2;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.width = floatIconView.getFloatViewWidth();
            params.height = floatIconView.getFloatViewHeight();
            // Both branches end with x 0 and y at half the display height. This includes the case
            // where the FloatIconView constructor has just set x to the right edge, because this
            // assignment runs after it.
            params.x = 0;
            params.y = displayHeight / 2;
        }

        // Stamps both edge timestamps with the current time. floatIconOnSide and
        // addFloatIconOnSideAnim reset them to 0, and so does a drag step of more than 5 px.
        MoveToEdgeTime = System.currentTimeMillis();
        MoveToEdgeAlphaTime = MoveToEdgeTime;

        return floatIconView;
    }

    /**
     * 取到悬浮菜单
     * @return
     */
    private FloatToolsView getFloatToolsView() {

        if (floatToolsView == null) {
            floatToolsView = new FloatToolsView(mContext);
        }

        if (params == null) {
            params = new WindowManager.LayoutParams();
            // There is no FLAG_NOT_FOCUSABLE here, unlike the icon, so the panel's EditText fields
            // can take focus and keyboard input.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // The panel covers the whole cached display size, starting at the top-left corner when
            // params is new. An existing params keeps its x and y from the icon.
            params.width = displayWidth;
            params.height = displayHeight;
            params.x = 0;
            params.y = 0;
        } else {
            params.width = displayWidth;
            params.height = displayHeight;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        // Sends an analytics event on every call, including the calls from addFloatTools and from
        // the icon's click listener.
        UMEvent("floatTranlator_screen_tool_show");
        return floatToolsView;
    }

    /**
     * 取到悬浮截屏固定框
     *
     * @return
     */
    private FloatFullScreenView getFloatFullScreenView() {

        if (floatFullScreenView == null) {
            floatFullScreenView = new FloatFullScreenView(mContext);
        }

        if (params == null) {
            params = new WindowManager.LayoutParams();
            // The type set here applies only if no other window has been added with these params
            // yet; addViewToWindow overwrites it by system version anyway.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = displayWidth;
            params.height = displayHeight;
            params.x = 0;
            params.y = 0;
        } else {
            params.width = displayWidth;
            params.height = displayHeight;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        return floatFullScreenView;
    }



    /**
     * Snaps the icon to an edge after a release, then posts MSG_UPDATE_FLOAT_VIEW_ON_SIDE, which
     * applies the same look again on the handler thread.
     */
    private void changeFloatIconToSide(boolean isLeft) {
        if (isLeft) {
            // 悬浮球放置于最左侧
            if (floatIconView != null) {
                floatIconView.imgv_icon_center.setVisibility(View.VISIBLE);
                floatIconView.imgv_icon_left.setVisibility(View.GONE);
                floatIconView.fl_icon_magnifier.setVisibility(View.GONE);
                // x is computed from the width before it is changed. With a 165 px width, x
                // becomes -82, so about half of the icon sits past the left edge.
                params.x = 0 - params.width / 2;
                params.width = icon_width_side_px;

                winManager.updateViewLayout(floatIconView, params);
                handler.sendMessage(handler.obtainMessage(
                        MSG_UPDATE_FLOAT_VIEW_ON_SIDE, 1,0));

            }
        } else {
            // 悬浮球放置在最右侧
            if (floatIconView != null) {
                floatIconView.imgv_icon_center.setVisibility(View.VISIBLE);
                floatIconView.imgv_icon_left.setVisibility(View.GONE);
                floatIconView.fl_icon_magnifier.setVisibility(View.GONE);
                params.width = icon_width_side_px;
                // Example: a 1080 px display and a 165 px icon give x 916, so the icon's right
                // edge is at 1081, 1 px past the screen.
                params.x = displayWidth - icon_width_side_px + 1;

                winManager.updateViewLayout(floatIconView, params);
                handler.sendMessage(handler.obtainMessage(
                        MSG_UPDATE_FLOAT_VIEW_ON_SIDE, 2,0));
            }
        }
        /** 靠拢状态特性 */
        MoveToEdgeTime = System.currentTimeMillis();
        MoveToEdgeAlphaTime = MoveToEdgeTime;
        // Makes the center image fully opaque again, undoing any fade left by
        // addFloatIconOnSideAnim.
        if(null != floatIconView) {
            floatIconView.imgv_icon_center.setAlpha(1);
        }
    }

    /**
     * Both branches do the same work: they reapply the edge look and push params unchanged. isLeft
     * only chooses which branch runs.
     */
    private void updateFloatIconOnSide(boolean isLeft) {
        if (isLeft) {
            // 悬浮球放置于最左侧
            if (floatIconView != null) {
                floatIconView.imgv_icon_center.setVisibility(View.VISIBLE);
                floatIconView.imgv_icon_left.setVisibility(View.GONE);
                floatIconView.fl_icon_magnifier.setVisibility(View.GONE);
                winManager.updateViewLayout(floatIconView, params);

            }
        } else {
            // 悬浮球放置在最右侧
            if (floatIconView != null) {
                floatIconView.imgv_icon_center.setVisibility(View.VISIBLE);
                floatIconView.imgv_icon_left.setVisibility(View.GONE);
                floatIconView.fl_icon_magnifier.setVisibility(View.GONE);
                winManager.updateViewLayout(floatIconView, params);
            }
        }
    }

    /**
     * Shows the magnifier look used while dragging, with a 60 dp width. The hover lookup reads the
     * magnifier frame's position on screen.
     */
    private void changeFloatIconToNormal() {
        if (floatIconView != null) {
            floatIconView.imgv_icon_center.setVisibility(View.GONE);
            floatIconView.fl_icon_magnifier.setVisibility(View.VISIBLE);
            floatIconView.imgv_icon_left.setVisibility(View.GONE);
            params.width = Utils.dip2px(icon_width);
            winManager.updateViewLayout(floatIconView, params);
        }
    }

    private void changeFloatIconToText() {
        if (floatIconView != null) {
            floatIconView.imgv_icon_center.setVisibility(View.VISIBLE);
            floatIconView.fl_icon_magnifier.setVisibility(View.GONE);
            floatIconView.imgv_icon_left.setVisibility(View.GONE);
            params.width = Utils.dip2px(icon_width);
            winManager.updateViewLayout(floatIconView, params);
        }
    }

    /**
     * 添加View到WindowManager,按系统版本设置窗口类型
     *
     * @param floatView 悬浮球View
     */
    private void addViewToWindow(View floatView, WindowManager.LayoutParams params) {
        // From Android 8.0 (API 26), windows drawn over other apps must use
        // TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE. The caller's params object is
        // changed in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android8.0以上。
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // android8.0以下。
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        winManager.addView(floatView, params);
    }
    /**
     * 移除所有小黄条View
     */
    private void removeResultViews() {
        // Does nothing when the list is empty; otherwise it detaches each window and then empties
        // the list.
        if(floatResultViewList.size() > 0){
            for(FloatResultView floatResultView : floatResultViewList){
                winManager.removeView(floatResultView);
            }
            floatResultViewList.clear();
        }
    }

    /**
     * 展示悬浮球
     */
    public void show() {
        // getFloatIconView rewrites params even when the icon is already attached; those values
        // reach an attached icon only at its next updateViewLayout.
        isHide = false;
        floatIconView = getFloatIconView();
        if (floatIconView != null) {
            // The icon is added only when it is not attached, so calling show again does not add
            // it twice.
            if (floatIconView.getParent() == null) {
                addViewToWindow(floatIconView, params);
                floatViewType = FLOAT_ICON_VIEW_TYPE;
            }
            // The tools panel is removed through the handler rather than here, so the removal runs
            // on the handler thread after this call returns.
            if(null != floatToolsView){
                handler.sendMessage(handler.obtainMessage(
                        MSG_REMOVE_FLOAT_VIEW, 2, 0));
            }
            // 点击悬浮球
            floatIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that ends a drag (isMove) or a move of more than 1 px (isMoveToEdge)
                    // is taken as part of the move; only isMove is cleared here, and moveAnimation
                    // clears the other flag.
                    if (floatIconView.isMove || floatIconView.isMoveToEdge) {
                        floatIconView.isMove = false;
                    } else {
                        // The panel opens only when the left image is hidden and
                        // Constants.isShowFloatTranslationView is false. The icon window is
                        // removed first, because getFloatToolsView turns the shared params into a
                        // full-screen size.
                        if (floatIconView.imgv_icon_left.getVisibility() == View.GONE && !Constants.isShowFloatTranslationView) {
                            /**
                             * 打开翻译小工具
                             */
                            winManager.removeView(floatIconView);
                            floatIconView = null;
                            floatToolsView = getFloatToolsView();
                            if (floatToolsView != null) {
                                if (floatToolsView.getParent() == null) {
                                    addViewToWindow(floatToolsView, params);
                                    floatViewType = FLOAT_RECORD_VIEW_TYPE;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 隐藏悬浮球
     */
    public void hide() {
        // Removes the icon and every result window but leaves the tools panel attached. Exceptions
        // are caught and printed; removeView, for example, throws for a view that is not attached.
        try {
            if (floatIconView != null) {
                winManager.removeView(floatIconView);
                floatIconView = null;
            }
            removeResultViews();
            floatViewType = 0;
            isHide = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 悬浮球靠拢效果
     */
    public void floatIconOnSide() {
        // Switches to the left-edge image at a 60 dp width; when no icon exists, only the
        // timestamp reset below takes place.
        if (null != floatIconView) {
            floatIconView.imgv_icon_center.setVisibility(View.GONE);
            floatIconView.fl_icon_magnifier.setVisibility(View.GONE);
            floatIconView.imgv_icon_left.setVisibility(View.VISIBLE);
            params.width = Utils.dip2px(icon_width);
            winManager.updateViewLayout(floatIconView, params);
        }
        // Setting the timestamp to 0 marks the edge step as done until one of the methods that
        // stamp it runs again.
        if (MoveToEdgeTime > 0) {
            MoveToEdgeTime = 0;
        }
    }

    /**
     * 悬浮球靠拢透明度效果
     */
    public void addFloatIconOnSideAnim() {
        // The fade runs only when the center image is showing, which is the look set by the snap
        // methods.
        if (floatIconView != null && floatIconView.imgv_icon_center.getVisibility() == View.VISIBLE) {
            final Animation myAlphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.side_alpha_img);
            myAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    myAlphaAnimation.cancel();

                    // After the fade ends, the image is left at 40% opacity. A drag step of more
                    // than 5 px or a new snap sets it back to full opacity.
                    if (floatIconView != null) {
                        floatIconView.imgv_icon_center.clearAnimation();
                        floatIconView.imgv_icon_center.setAlpha(0.4f);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    myAlphaAnimation.cancel();
                }
            });
            if (null != floatIconView) {
                floatIconView.imgv_icon_center.startAnimation(myAlphaAnimation);
            }
        }
        if(MoveToEdgeAlphaTime > 0) {
            MoveToEdgeAlphaTime = 0;
        }
    }

    /**
     * 添加小工具
     */
    public void addFloatTools() {
        // Follows the same path as the icon's click but does not remove the icon window, so both
        // can be attached at once.
        floatToolsView = getFloatToolsView();
        if (floatToolsView != null) {
            if (floatToolsView.getParent() == null) {
                addViewToWindow(floatToolsView, params);
                floatViewType = FLOAT_RECORD_VIEW_TYPE;
            }
        }
    }

    public boolean isHide() {
        return isHide;
    }

    public void updateViewSendToServer() {
        if (floatToolsView != null) {
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_VIEW_SENDING_TO_SERVER));
        }
    }

    public int getFloatViewType() {
        return floatViewType;
    }

    public void setFloatViewType(int floatViewType) {
        this.floatViewType = floatViewType;
    }

    /**
     * 横屏时，交换宽高的值；以及切换竖屏的时候，再次交换一次宽高的值
     */
    public void swapWidthAndHeight() {
        // Swaps the cached size on rotation. Example: 1080x2340 becomes 2340x1080, so a rebuilt
        // icon lands at y 1170 before the swap and at y 540 after it.
        int t = displayWidth;
        displayWidth = displayHeight;
        displayHeight = t;
        // Only icon mode is rebuilt: the icon is removed and made again so that show() places it
        // with the swapped height.
        if (floatViewType == FLOAT_ICON_VIEW_TYPE) {
            if (floatIconView != null) {
                winManager.removeView(floatIconView);
                floatIconView = null;
            }
            show();
        }
    }

    private void initHandler() {

        // Every posted message is handled here on one thread. This is how Timer tasks and
        // translator callbacks reach the windows.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // 悬浮球移动
                    case MSG_FLOAT_VIEW_MOVE_TO_EDGE:
                        // obj is the FloatIconView that posted this message on ACTION_UP.
                        moveAnimation((View) msg.obj);
                        break;
                    case MSG_START_ACTIVITY:
                        hide();
                        break;
                    // show() sends this (arg1 2) so the tools window gives way to the icon.
                    case MSG_REMOVE_FLOAT_VIEW:
                        if (null != floatToolsView) {
                            winManager.removeView(floatToolsView);
                            floatToolsView = null;
                        }
                        break;
                    case MSG_UPDATE_FLOAT_VIEW_AFTER_CHANGED:
                        // arg1 3 comes from a drag and restores the magnifier layout. arg1 1 (right
                        // half) and 2 (left half) come from moveAnimation.
                        if (msg.arg1 == 3) {
                            changeFloatIconToNormal();
                        } else {
                            //update floatView when touch up on the edge.
                            changeFloatIconToSide(msg.arg1 == 2);
                        }
                        break;

                    case MSG_UPDATE_FLOAT_VIEW_ON_SIDE:
                        if (msg.arg1 == 1) {
                            updateFloatIconOnSide(true);
                        } else if (msg.arg1 == 2) {
                            updateFloatIconOnSide(false);
                        }
                        break;
                    case  MSG_FLOAT_VIEW_TRANS_RESULT:
                        // arg2 chooses the target, as noted at the message codes.
                        if(msg.arg2== 0) {
                            WinText winText = (WinText) msg.obj;
                            setFloatResultView(msg.arg1, winText);
                        }else if(msg.arg2 == 1){
                            if(null != floatToolsView){
                                // obj is the translated String from one of the panel's translation
                                // threads; setToContent also enables the copy button again.
                                floatToolsView.setToContent(msg.obj.toString());
                                floatToolsView.loading.setVisibility(View.GONE);
                                floatToolsView.loading.clearAnimation();
                            }
                        }
                        break;

                    // Sent by the hover lookup with the WinText it found, so the result window is
                    // built on this thread rather than on the Timer thread.
                    case MSG_FLOAT_VIEW_SHEARCH_RESULT:
                        WinText winText = (WinText)msg.obj;
                        showFloatResultView(winText);
                        break;
                    // Closing the scan view always brings the icon back through show(), even when
                    // no scan view is attached.
                    case MSG_REMOVE_FULLSCREEN_VIEW:
                        if(null != floatFullScreenView) {
                            winManager.removeView(floatFullScreenView);
                            floatFullScreenView = null;
                        }
                        show();
                        break;
                    // obj is the message text; the accessibility check uses this case to show a
                    // toast from its Timer thread.
                    case MSG_FLOAT_VIEW_SHOW_TOAST:
                        XToastUtils.toast(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 悬浮球浮动View
     */
    class FloatIconView extends LinearLayout {

        /**
         * Raw screen coordinates of the previous touch event. x and y hold the latest ACTION_MOVE
         * position, and the hover task reads all four from its Timer thread.
         */
        private int preX;
        private int preY;
        /**
         * isMove is set when one move step is more than 5 px. isMoveToEdge is set when one step is
         * more than 1 px; it tells ACTION_UP to snap and tells the click listener to ignore the
         * click.
         */
        public boolean isMove;
        public boolean isMoveToEdge;

        private int x;
        private int y;

        public int mWidthSide;
        public ImageView imgv_icon_left;
        public ImageView imgv_icon_center;
        public FrameLayout fl_icon_magnifier;
        public ImageView imgv_icon_search;
        public ImageView imgv_icon_search2;
        private FloatViewIdle manager;
        private int mWidth;
        private int mHeight;

        public FloatIconView(final Context context) {
            super(context);

            view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_floatview_icon, this);
            LinearLayout layout_content = view.findViewById(R.id.layout_content);
            imgv_icon_left = view
                    .findViewById(R.id.imgv_icon_left);
            imgv_icon_center = view
                    .findViewById(R.id.imgv_icon_center);
            fl_icon_magnifier = view
                    .findViewById(R.id.framelayout_magnifier);
            imgv_icon_search = view
                    .findViewById(R.id.imgv_icon_magnifier);
            imgv_icon_search2 = view
                    .findViewById(R.id.imgv_icon_magnifier2);
            imgv_icon_left.setVisibility(View.GONE);
            imgv_icon_center.setVisibility(View.VISIBLE);
            fl_icon_magnifier.setVisibility(View.GONE);

            // A freshly inflated view has not been measured, so these are 0 here and the fallback
            // applies: 60 dp on both sides. This is also where icon_width_side_px gets its
            // value, which the side and drag code compare against.
            mWidth = layout_content.getWidth();
            mHeight = layout_content.getHeight();
            if (mWidth == 0 || mHeight == 0) {
                mHeight = Utils.dip2px(icon_width);
                icon_width_side_px = Utils.dip2px(icon_width_side);
                mWidth = icon_width_side_px;
            }

            // This constructor runs only from getFloatIconView, after getInstance has built the
            // singleton, so this returns that singleton.
            manager = FloatViewIdle.getInstance(mContext);
            /**
             * 修改初始化出现的位置
             */
            if(null != params){
                // This runs only when params already exists. getFloatIconView then sets x to 0 and
                // y to half the height, so those are the values used.
                params.x = displayWidth - icon_width_side_px;
                params.y = displayHeight / 2;
            }
        }

        public int getFloatViewWidth() {
            return mWidth;
        }
        public int getFloatViewHeight() {
            return mHeight;
        }
        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            switch (ev.getAction()) {

                case MotionEvent.ACTION_UP:
                    // Passes itself to moveAnimation through the handler, so the snap runs after
                    // this event has been handled.
                    if (isMoveToEdge) {
                        handler.sendMessage(handler
                                .obtainMessage(MSG_FLOAT_VIEW_MOVE_TO_EDGE, this));
                    }

                    // Stops the hover lookup, because a lookup only happens while the finger is
                    // down.
                    closeTimer();
                    break;
                case MotionEvent.ACTION_DOWN:
                    preX = (int) ev.getRawX();
                    preY = (int) ev.getRawY();
                    isMove = false;
                    // Each press restarts the hover polling, whether or not a drag follows.
                    startTimer();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(fl_icon_magnifier.getVisibility() == View.GONE){
                        fl_icon_magnifier.setVisibility(View.VISIBLE);
                    }
                    x = (int) ev.getRawX();
                    y = (int) ev.getRawY();

                    // The thresholds apply to each event's delta, because preX and preY are
                    // updated at the end of every move. Example: a 3 px step sets only
                    // isMoveToEdge, so the release still snaps and the click is ignored; a 6 px
                    // step also sets isMove.
                    if (Math.abs(x - preX) > 1 || Math.abs(y - preY) > 1) {
                        isMoveToEdge = true;
                    }

                    if (Math.abs(x - preX) > 5 || Math.abs(y - preY) > 5) {
                        isMove = true;
                        isStop = false;
                        // Restarting lastMoveTime holds the hover lookup off for 600 ms from this
                        // move. isStop = false allows a new lookup after an earlier one.
                        lastMoveTime = System.currentTimeMillis();
                        MoveToEdgeTime = 0;
                        MoveToEdgeAlphaTime = 0;
                        // Stops any fade so the icon is fully visible while it is dragged.
                        if(floatIconView.imgv_icon_center.getVisibility() == View.VISIBLE) {
                            floatIconView.imgv_icon_center.setAlpha(1);
                            floatIconView.imgv_icon_center.clearAnimation();
                        }
                    }

                    // icon_width and icon_width_side are both 60 dp, so this matches whenever
                    // params.width holds either value. Each move then posts arg1 3 to switch back
                    // to the magnifier look.
                    if(params.width == icon_width_side_px){
                        handler.sendMessage(handler.obtainMessage(
                                MSG_UPDATE_FLOAT_VIEW_AFTER_CHANGED, 3, 0));
                    }
                    // The delta is applied before preX and preY take the new position, so each
                    // call moves the window only by the distance since the previous event.
                    manager.move(this, x - preX, y - preY);
                    preX = x;
                    preY = y;
                    break;
            }
            return super.onTouchEvent(ev);
        }

        /**
         * Starts at 0, so until the first drag the 600 ms test passes on the first tick.
         */
        private long lastMoveTime;

        /**
         * Schedules the hover task right away and then every 100 ms on a Timer thread, making a
         * new Timer if closeTimer dropped the old one. The task does nothing while isStop is true.
         * It runs the lookup only after 600 ms without a drag step of more than 5 px.
         */
        private Runnable hoverLookupStarter = new Runnable() {
            public void run() {
                try {
                    if (timer_speed == null) {
                        timer_speed = new Timer();
                    }
                    TimerTask task = new TimerTask() {
                        public void run() {
                            if (!isStop) {
                                if (System.currentTimeMillis() - lastMoveTime >= 600
                                        && Math.abs(x - preX) <= 5 && Math.abs(y - preY) <= 5) {

                                    // isCheckPermission lives on the singleton, so the
                                    // accessibility check and its toast happen at most once in the
                                    // singleton's life. The toast is posted because this code runs
                                    // on the Timer thread.
                                    if(!isCheckPermission){
                                        boolean isAccessibilitySettingOn = OpenAccessibilitySettingHelper.isAccessibilitySettingsOn(mContext, TranslateAccessibilityService.class.getName());
                                        isCheckPermission = true;
                                        if(!isAccessibilitySettingOn){
                                            handler.sendMessage(handler.obtainMessage(
                                                    MSG_FLOAT_VIEW_SHOW_TOAST, mContext.getResources().getString(R.string.floatviewidle_open_permission_tips)));
                                        }
                                    }
                                    // The icon may have been removed on the handler thread since
                                    // the task started; if so, this tick ends here.
                                    if(null == floatIconView){
                                        return;
                                    }

                                    int[] magnifier_container_location = new int[2];
                                    // getLocationOnScreen gives the magnifier's position on the
                                    // whole screen, and the query compares these coordinates with
                                    // the stored left, right, top and bottom.
                                    floatIconView.fl_icon_magnifier.getLocationOnScreen(magnifier_container_location);
                                    int width = floatIconView.fl_icon_magnifier.getWidth();
                                    int height = floatIconView.fl_icon_magnifier.getHeight();

                                    // 取放大镜内的三个点查找所在文字区域
                                    // There are three probe points along the magnifier's diagonal,
                                    // at 1/4, 1/2 and 3/4. Example: a magnifier at (100, 400),
                                    // 80x80 px, gives (120, 420), (140, 440) and (160, 460).
                                    int left = magnifier_container_location[0] + width/4;
                                    int top = magnifier_container_location[1] + height/4;

                                    int left2 = magnifier_container_location[0] + width/2;
                                    int top2 = magnifier_container_location[1] + height/2;

                                    int left3 = magnifier_container_location[0] + width/2 + width/4;
                                    int top3 = magnifier_container_location[1] + height/2 + height/4;

                                    // Each condition tests whether one probe point lies inside a
                                    // row's rectangle, edges included. The coordinates are ints
                                    // written into the string, while Win_GUID is bound through the
                                    // ? placeholder.
                                    String sql = "(left<=" + left + " and right>=" + left + " and top<=" + top + " and bottom>=" + top + ")";
                                    String sql2 = "(left<=" + left2 + " and right>=" + left2 + " and top<=" + top2 + " and bottom>=" + top2 + ")";
                                    String sql3 = "(left<=" + left3 + " and right>=" + left3 + " and top<=" + top3 + " and bottom>=" + top3 + ")";
                                    String sql_condition = "winGuid=? and (" + sql + " or " + sql2 + " or " + sql3 + ")";
                                    // isStop is set before the query, so each pause gives one
                                    // lookup; the next drag step of more than 5 px clears it
                                    // again.
                                    isStop = true;

                                    // Of the rows that contain any probe point, the first by sort
                                    // is chosen, then the smallest height, then the smallest
                                    // width, then the highest id. No match leaves the screen as it
                                    // is.
                                    WinText winText = LitePal.select("*").where(sql_condition, Constants.Win_GUID).order("sort,height,width,id desc").findFirst(WinText.class);
                                    if(null != winText){

                                        handler.sendMessage(handler.obtainMessage(MSG_FLOAT_VIEW_SHEARCH_RESULT, winText));

                                        currWinText = winText;

                                    }
                                }
                            }
                        }
                    };

                    // The first run has no delay, and runs repeat every 100 ms until closeTimer
                    // cancels the Timer.
                    timer_speed.schedule(task, 0, 100);

                } catch (Exception ex) {
                    Log.e(TAG,ex.toString());
                }
            }
        };

        private boolean isStop = true;

        private Timer timer_speed = null;

        /**
         * A cancelled Timer cannot take new tasks, so it is dropped and the next press builds a
         * new one. Setting isStop first makes any later tick skip the lookup.
         */
        public void closeTimer() {

            isStop = true;
            if (timer_speed != null) {
                timer_speed.cancel();
                timer_speed = null;
            }
        }


        /**
         * Each press runs hoverLookupStarter on the touch thread. It only schedules a task on a
         * Timer, so it returns at once.
         */
        private void startTimer() {
            isStop = false;
            hoverLookupStarter.run();


        }
        public View view;
    }


    /**
     * 全屏扫描View
     */
    class FloatFullScreenView extends LinearLayout {

        public ImageView img_scan_loading;
        private Animation myScanAnimation;

        /**
         * Starts the scan animation at once. After 500 ms, on a Timer thread, it opens the
         * language popup at the bottom of the screen, and a choice there sets and stores the
         * source language.
         */
        public FloatFullScreenView(final Context context) {
            super(context);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_floatview_full_screen, this);
            img_scan_loading = view.findViewById(R.id.float_scan_loading);

            myScanAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scan_loading);
            myScanAnimation.setInterpolator(new LinearInterpolator());
            img_scan_loading.startAnimation(myScanAnimation);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                /**
                 * 弹出语言选择框
                 */
                public void run() {
                    LanguagePopupWindow mLanguagePopupWindow = new LanguagePopupWindow(context, "");
                    mLanguagePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    mLanguagePopupWindow.setLanguageSelectCallback(new LanguagePopupWindow.LanguageSelectCallback(){
                        @Override
                        public void onCallback(TxtLanguage txtLanguage) {
                            currLanguage = txtLanguage.getLanguage();
                            currLanguageName = txtLanguage.getName();
                            AppDevice.setTanslanguageFrom(currLanguage,currLanguageName);
                        }
                    });


                }
            }, 500);

        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Lifting the finger stops the animation and asks the handler to remove this view,
            // which then shows the icon again.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (img_scan_loading != null) {
                    img_scan_loading.setVisibility(View.GONE);
                    img_scan_loading.clearAnimation();
                }
                handler.sendMessage(handler.obtainMessage(MSG_REMOVE_FULLSCREEN_VIEW));
            }
            return super.onTouchEvent(ev);
        }
    }

    class FloatResultView extends LinearLayout {

        public FrameLayout layout_content;

        public AutoFitTextView txt_result;

        public ImageView img_loading;

        private Animation loadingAnimation;

        public FloatResultView(Context context) {
            super(context);

            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_floatview_result, this);

            layout_content = view.findViewById(R.id.float_layout_translation_result);
            img_loading = view.findViewById(R.id.float_loading);

            // The loading image spins from construction until setFloatResultView hides it and
            // clears the animation.
            loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_loading);
            loadingAnimation.setInterpolator(new LinearInterpolator());
            img_loading.startAnimation(loadingAnimation);
            txt_result = view.findViewById(R.id.float_txt_translation_result);

        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            switch (ev.getAction()) {
                // ACTION_OUTSIDE arrives because the result window was added with
                // FLAG_WATCH_OUTSIDE_TOUCH, so a touch anywhere else closes every result window.
                case MotionEvent.ACTION_OUTSIDE:
                    removeResultViews();
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 悬浮菜单浮动View
     * 1. 打开翻译窗口
     */
    class FloatToolsView extends LinearLayout {

        public ImageView loading;
        private LanguagePopupWindow mPop;
        /**
         * from and to are the codes the language popups show as selected; only the popup callbacks
         * change them after construction.
         */
        private String from = currLanguage;
        private String to = targetLanguage;

        private int mWidth;
        private int mHeight;

        public FloatToolsView(final Context context) {
            super(context);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_floatview_translation_full_screen_new, this);
            tv_to = view.findViewById(R.id.text_translation_to);
            tv_from = view.findViewById(R.id.text_translation_from);
            bt_translation_reversal = view.findViewById(R.id.btn_translation_reversal);
            bt_to = view.findViewById(R.id.btn_translation_to);
            bt_from = view.findViewById(R.id.btn_translation_from);
            bt_gohome = view.findViewById(R.id.btn_action_goto_home);
            bt_close = view.findViewById(R.id.img_float_action_close);
            bt_gohome.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_action_close).setVisibility(View.GONE);

            bt_copy_to = view.findViewById(R.id.btn_copy_translation_to_bottom);

            loading = view.findViewById(R.id.float_loading);

				/*
				 * 获取上一次设置的语言
				 * */
            String [] arrLanguageFrom = AppDevice.getTanslanguageFrom();
            // Reloads the stored pair so the panel shows choices made since the singleton was
            // built. An empty stored name falls back to Utils.getLanguageName for its code.
            currLanguage = arrLanguageFrom[0];
            currLanguageName = arrLanguageFrom[1];

            if(StringUtils.isEmpty(currLanguageName)){
                currLanguageName = Utils.getLanguageName(currLanguage);
            }
            bt_from.setText(currLanguageName);
            tv_from.setHint(currLanguageName);

            String [] arrLanguageTo = AppDevice.getTanslanguageTo();
            targetLanguage = arrLanguageTo[0];
            targetLanguageName = arrLanguageTo[1];
            if(StringUtils.isEmpty(targetLanguageName)){
                targetLanguageName = Utils.getLanguageName(targetLanguage);
            }

            bt_to.setText(targetLanguageName);
            tv_to.setHint(targetLanguageName);


            // Text is set here before the watcher below is attached, so prefilling does not start
            // a translation; the clipboard branch starts its own translation instead.
            if(currWinText != null){
                tv_from.setText(currWinText.getFormText());
                tv_to.setText(currWinText.getToText());
            }else{
                final String strClipboardContent =  Utils.getClipboardContent(mContext);
                if(!StringUtils.isEmpty(strClipboardContent)){
                    tv_from.setText(strClipboardContent);

                    final Animation loadingAnimation = AnimationUtils.loadAnimation(mContext,R.anim.translate_loading);
                    loadingAnimation.setInterpolator(new LinearInterpolator());
                    loading.setVisibility(View.VISIBLE);
                    loading.startAnimation(loadingAnimation);

                    // 翻译剪切板中的内容
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TranslatorCallBack callback = new TranslatorCallBack() {
                                @Override
                                public void text2TextCallback(String result) {
                                    Logger.iTag("FloatViewIdle","result======" + result);
                                    // arg2 1 sends the result to the panel's target field rather
                                    // than to a result window.
                                    handler.sendMessage(handler.obtainMessage(MSG_FLOAT_VIEW_TRANS_RESULT,0,1, result));
                                }
                            };
                            translator.text2Text("", targetLanguage,strClipboardContent, callback);
                        }
                    }).start();
                }
            }
            // Swaps the codes and names of both sides and stores them. The old translation moves
            // into the source field, which fires the watcher and retranslates it (600 ms later if a
            // translation started in the last 600 ms).
            bt_translation_reversal.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    bt_from.setText(targetLanguageName);
                    tv_from.setHint(targetLanguageName);
                    String lastFromName = targetLanguageName;
                    String lastFrom = targetLanguage;
                    bt_to.setText(currLanguageName);
                    tv_to.setHint(currLanguageName);
                    targetLanguage = currLanguage;
                    targetLanguageName = currLanguageName;
                    currLanguage = lastFrom;
                    currLanguageName = lastFromName;

                    AppDevice.setTanslanguageFrom(currLanguage,currLanguageName);
                    AppDevice.setTanslanguageTo(targetLanguage,targetLanguageName);

                    String str = tv_to.getText().toString();
                    tv_to.setText("");
                    tv_from.setText(str);
                }
            });

            // Only removes the panel and sets the two static flags; the icon is not shown again
            // here.
            bt_gohome.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if (floatToolsView != null) {
                                                     if (null != mPop) {
                                                         mPop.dismiss();
                                                     }
                                                     winManager.removeView(floatToolsView);
                                                     floatToolsView = null;
                                                     IS_START_FROM_FLOAT_VIEW_IDLE = false;
                                                     IS_GOHOME_FROM_FLOAT_VIEW_IDLE = true;
                                                 }
                                             }
                                         }
            );

            // Closing removes the panel, along with any open language popup, and brings back the
            // icon through show().
            bt_close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (floatToolsView != null) {
                                                    if (null != mPop) {
                                                        mPop.dismiss();
                                                    }
                                                    winManager.removeView(floatToolsView);
                                                    floatToolsView = null;
                                                    show();
                                                }
                                            }
                                        }
            );

            bt_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the popup with from preselected. A choice updates the button, the
                    // hint, the shared source code and the stored pair, then drops mPop.
                    mPop = new LanguagePopupWindow(context, from);
                    mPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mPop.setLanguageSelectCallback(new LanguagePopupWindow.LanguageSelectCallback(){
                        @Override
                        public void onCallback(TxtLanguage txtLanguage) {
                            bt_from.setText(txtLanguage.getName());
                            tv_from.setHint(txtLanguage.getName());
                            from = txtLanguage.getLanguage();
                            currLanguage = txtLanguage.getLanguage();
                            currLanguageName = txtLanguage.getName();
                            AppDevice.setTanslanguageFrom(currLanguage,currLanguageName);
                            mPop = null;
                        }
                    });
                }
            });
            bt_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the source button: a choice updates to, targetLanguage and the
                    // stored target pair, so the next translation uses the new target.
                    mPop = new LanguagePopupWindow(context, to);
                    mPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    mPop.setLanguageSelectCallback(new LanguagePopupWindow.LanguageSelectCallback(){
                        @Override
                        public void onCallback(TxtLanguage txtLanguage) {
                            bt_to.setText(txtLanguage.getName());
                            tv_to.setHint(txtLanguage.getName());
                            to = txtLanguage.getLanguage();
                            targetLanguage = txtLanguage.getLanguage();
                            targetLanguageName = txtLanguage.getName();
                            AppDevice.setTanslanguageTo(targetLanguage,targetLanguageName);
                            mPop = null;
                        }
                    });
                }
            });

            tv_from.addTextChangedListener(new TextWatcher() {
                                               // Time of the last translation this watcher started;
                                               // the retry sets it back to 0 so that its own call
                                               // passes the 600 ms test.
                                               long lastTranslateTime = 0;
                                               // Translates the text as it is then, once edits have paused.
                                               final Runnable retry = () -> {
                                                   lastTranslateTime = 0;
                                                   afterTextChanged(tv_from.getText());
                                               };
                                               @Override
                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                               }
                                               @Override
                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                               }
                                               @Override
                                               public void afterTextChanged(final Editable s) {
                                                   // Empty input clears the translation and disables
                                                   // copying until setToContent enables it again.
                                                   if(StringUtils.isEmpty(s.toString())){
                                                       bt_copy_to.setEnabled(false);
                                                       tv_to.setText("");
                                                   }else{
                                                       // Text of only whitespace clears the translation
                                                       // without calling the translator.
                                                       if(tv_from.getText().toString().trim().isEmpty()){
                                                           tv_to.setText("");
                                                           return;
                                                       }
                                                       // A change within 600 ms of the last started
                                                       // translation is put off until 600 ms after the
                                                       // last such change. Example: edits at 0, 400 and
                                                       // 500 ms start translations at 0 and 1100 ms.
                                                       if(System.currentTimeMillis() - lastTranslateTime <= 600){
                                                           tv_from.removeCallbacks(retry);
                                                           tv_from.postDelayed(retry, 600);
                                                           return;
                                                       }
                                                       lastTranslateTime = System.currentTimeMillis();
                                                       final Animation loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_loading);
                                                       loadingAnimation.setInterpolator(new LinearInterpolator());
                                                       loading.setVisibility(View.VISIBLE);
                                                       loading.startAnimation(loadingAnimation);

                                                       new Thread(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                               TranslatorCallBack callback = new TranslatorCallBack() {
                                                               @Override
                                                               public void text2TextCallback(String result) {
                                                                       Logger.iTag("FloatViewIdle","result======" + result);
                                                                       handler.sendMessage(handler.obtainMessage(MSG_FLOAT_VIEW_TRANS_RESULT,0,1, result));
                                                               }
                                                           };
                                                           // s is the live Editable, so the thread reads the
                                                           // text as it is when the thread runs, and it skips
                                                           // the call if the field was emptied in the meantime.
                                                           if(!StringUtils.isEmpty(s.toString())){
                                                               translator.text2Text("", targetLanguage,s.toString(), callback);
                                                           }
                                                       }
                                                       }).start();
                                                   }
                                               }
                                           }
            );

            bt_copy_to.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // With no translation to copy, an error toast is shown and the button is
                    // disabled until setToContent enables it again.
                    if(tv_to.getText().toString().trim().isEmpty())
                    {
                        XToastUtils.error(context.getString(R.string.edit_copy_no_content));
                        v.setEnabled(false);
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", tv_to.getText());
                    // The translation is copied as plain text and replaces the current clipboard
                    // content.
                    cm.setPrimaryClip(mClipData);
                    XToastUtils.success(context.getString(R.string.edit_copy_success));
                }
            });


        }

        private EditText tv_to;
        private EditText tv_from;
        private ImageView bt_translation_reversal;
        private Button bt_gohome;
        private TextView bt_to;
        private Button bt_copy_to;
        private ImageView bt_close;
        private TextView bt_from;

        /**
         * 获取当前View的width
         *
         */
        public int getFloatViewWidth() {
            return mWidth;
        }

        /**
         * 获取当前View的height
         *
         */
        public int getFloatViewHeight() {
            return mHeight;
        }
        /**
         * 初始化来源语言
         * @param fromLanguage
         */
        public void setFromLanguage(String fromLanguage){
            // Changes only the button label; currLanguage and the stored pair stay as they are.
            bt_from.setText(fromLanguage);
        }
        /**
         * 初始化目标语言
         * @param toLanguage
         */
        public void setToLanguage(String toLanguage){
            bt_to.setText(toLanguage);
        }
        /**
         * 设置来源文本
         */
        public void setFromContent(String fromContent){
            tv_from.setText(fromContent);
        }
        /**
         * 设置目标文本
         */
        public void setToContent(String toContent){
            // Enabling the button undoes the disabling done by an empty source or by an attempt to
            // copy an empty translation.
            tv_to.setText(toContent);
            bt_copy_to.setEnabled(true);
        }

    }
    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    private int getStatusBarHeight(Context context){
        // Looks up the platform's status_bar_height dimension; if the resource is missing the
        // height is 0, and result windows are then placed at the region's own top.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Sends a named analytics event tagged with page_name. Any exception is logged and not
     * rethrown, so analytics cannot interrupt the window code that calls this.
     */
    private void UMEvent(String keyId) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", "FloatViewIdel");
            MobclickAgent.onEventObject(mContext, keyId, map);
        } catch (Exception ex) {
            Logger.eTag(TAG, ex);
        }
    }

}
