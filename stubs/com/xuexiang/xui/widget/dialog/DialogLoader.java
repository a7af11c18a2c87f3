// Stand-in for XUI (com.xuexiang.xui): shows tip, confirm and input dialogs as MaterialDialogs.
// A button runs its DialogInterface listener (BUTTON_POSITIVE / BUTTON_NEGATIVE) and the
// dialog is then dismissed.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.dialog.strategy.InputInfo;

public final class DialogLoader {

    private static final DialogLoader INSTANCE = new DialogLoader();

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    private static MaterialDialog.SingleButtonCallback wrap(final DialogInterface.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return (dialog, which) -> listener.onClick(dialog,
                which == DialogAction.POSITIVE ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    public Dialog showTipDialog(Context context, String title, String content, String submitText) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(submitText)
                .show();
    }

    public Dialog showTipDialog(Context context, int iconRes, String title, String content, String submitText,
                                DialogInterface.OnClickListener submitListener) {
        return new MaterialDialog.Builder(context)
                .iconRes(iconRes)
                .title(title)
                .content(content)
                .positiveText(submitText)
                .onPositive(wrap(submitListener))
                .show();
    }

    public Dialog showConfirmDialog(Context context, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, null, content, submitText, submitListener, cancelText, cancelListener);
    }

    public Dialog showConfirmDialog(Context context, String title, String content,
                                    String submitText, DialogInterface.OnClickListener submitListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(submitText)
                .onPositive(wrap(submitListener))
                .negativeText(cancelText)
                .onNegative(wrap(cancelListener))
                .show();
    }

    public Dialog showInputDialog(Context context, int iconRes, String title, String content, InputInfo inputInfo,
                                  MaterialDialog.InputCallback inputCallback,
                                  String submitText, DialogInterface.OnClickListener submitListener,
                                  String cancelText, DialogInterface.OnClickListener cancelListener) {
        return new MaterialDialog.Builder(context)
                .iconRes(iconRes)
                .title(title)
                .content(content)
                .inputType(inputInfo.getInputType())
                .input(inputInfo.getHint(), inputInfo.getPreFill(), inputInfo.isAllowEmptyInput(), inputCallback)
                .positiveText(submitText)
                .onPositive(wrap(submitListener))
                .negativeText(cancelText)
                .onNegative(wrap(cancelListener))
                .show();
    }
}
