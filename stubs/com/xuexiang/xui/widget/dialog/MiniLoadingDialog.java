// Stand-in for XUI (com.xuexiang.xui): a small dialog with a spinner and a message.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.widget.progress.loading.IMessageLoader;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

public class MiniLoadingDialog extends Dialog implements IMessageLoader {

    private final TextView mMessageView;

    public MiniLoadingDialog(Context context) {
        this(context, null);
    }

    public MiniLoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new MiniLoadingView(context));
        mMessageView = new TextView(context);
        mMessageView.setId(android.R.id.message);
        mMessageView.setGravity(Gravity.CENTER);
        layout.addView(mMessageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
        updateMessage(message);
    }

    @Override
    public void updateMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateMessage(int messageId) {
        updateMessage(getContext().getString(messageId));
    }

    @Override
    public boolean isLoading() {
        return isShowing();
    }
}
