/*
 * Builds the floating result panel from a layout: a text box plus copy, close and move buttons,
 * all wired in the constructor. Dragging the move button sends raw screen-coordinate deltas to the
 * manager's moveRet, and lifting the finger calls moveAnimationRet if it moved. Copy puts the text
 * on the clipboard, and close asks the shared manager to remove the panel.
 */
package com.jallenex.audiotool.floatview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jallenex.audiotool.AudioToolApp;
import com.jallenex.audiotool.R;
import com.jallenex.audiotool.utils.Utils;
import com.xuexiang.xutil.common.logger.Logger;

public class FloatRecordRetView extends LinearLayout {

    public FloatRecordManager recordManager;
    /**
     * 翻译显示结果EditText
     */
    public EditText textResult;

    /**
     * 复制按钮
     */
    public ImageButton btnCopy;

    /**
     * 关闭按钮
     */
    public ImageButton btnClose;

    /**
     * 移动按钮
     */
    public ImageButton btnMove;

    public boolean isMove;

    /**
     * Hold the last raw screen position seen; each ACTION_MOVE reports the step since the previous
     * event and then overwrites them, so the steps add up to the full drag.
     */
    private int preX;
    private int preY;
    private int x;
    private int y;

    /**
     * Lets the anonymous touch listener pass this panel to the manager, since inside the listener
     * "this" means the listener.
     */
    public FloatRecordRetView _this;

    public boolean isMoveToEdge; // 是否移动到边界

    public Context mContext;


    public boolean isNotExpand = true;

    public FloatRecordRetView(Context context, FloatRecordManager recordManager) {
        super(context);
        mContext = context;
        this.recordManager = recordManager;
        isNotExpand = true;
        _this = this;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_floatview_record, this);
        textResult = view.findViewById(R.id.text_translation_from);
        btnCopy = view.findViewById(R.id.btn_copy_translation_from);
        btnMove = view.findViewById(R.id.btn_move_translation_from);

        btnCopy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (textResult != null) {
                    String toCopy = textResult.getText().toString();
                    // Blank or whitespace-only text shows a toast and leaves the clipboard
                    // unchanged.
                    if (toCopy.trim().isEmpty()) {
                        AudioToolApp.getInstance().showToast("无内容可复制");
                        return;
                    }
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", toCopy);
                    clipboard.setPrimaryClip(clip);
                    AudioToolApp.getInstance().showToast("复制成功");
                }


            }
        });


        btnClose = view.findViewById(R.id.btn_close_translation_from);
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.iTag("FloatRecordRetView", "点击了关闭按钮");
                // Goes through the singleton, which returns the manager that created this panel;
                // the context argument matters only if no manager exists yet.
                FloatRecordManager.getInstance(mContext).removeFloatRetView();
            }

        });


        // 移动按钮触摸监听
        View.OnTouchListener translationMoveTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取相对屏幕的坐标，即以屏幕左上角为原点

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        preX = (int) event.getRawX();
                        preY = (int) event.getRawY();
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        // Example: a press at (100, 300) followed by a move to (108, 302) reports
                        // a step of (8, 2); it sets isMoveToEdge because 8 > 1 and isMove because
                        // 8 > 5.
                        if (Math.abs(x - preX) > 1 || Math.abs(y - preY) > 1) {
                            isMoveToEdge = true;
                        }
                        // 小范围的移动不认为是移动了
                        if (Math.abs(x - preX) > 5 || Math.abs(y - preY) > 5) {
                            isMove = true;
                        }
                        recordManager.moveRet(_this, x - preX, y - preY);
                        preX = x;
                        preY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isMoveToEdge) {
                            recordManager.moveAnimationRet(_this);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Returning false lets the button's own touch handling see each event as well.
                return false;
            }
        };
        btnMove.setOnTouchListener(translationMoveTouchListener);
    }

    /**
     * The manager uses this as the panel window's height.
     */
    public int getFloatViewHeight() {
        return Utils.dip2px(200);
    }
}
