// Stand-in for XUI (com.xuexiang.xui): a plain dialog built in code: title (android.R.id.title),
// content (android.R.id.message), an optional input field (android.R.id.input), and the
// negative (android.R.id.button2) and positive (android.R.id.button1) buttons. A button runs its
// callback, then dismisses the dialog unless autoDismiss(false) was set.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private int mIconRes;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private SingleButtonCallback mOnPositive;
        private SingleButtonCallback mOnNegative;
        private boolean mAutoDismiss = true;
        private boolean mCancelable = true;
        private boolean mHasInput;
        private CharSequence mInputHint;
        private CharSequence mInputPrefill;
        private boolean mAllowEmptyInput = true;
        private int mInputType = -1;
        private InputCallback mInputCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(int titleRes) {
            return title(mContext.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder iconRes(int iconRes) {
            mIconRes = iconRes;
            return this;
        }

        public Builder content(int contentRes) {
            return content(mContext.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(mContext.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(mContext.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            mOnNegative = callback;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder inputType(int inputType) {
            mInputType = inputType;
            return this;
        }

        /** Adds an input field; the callback gets its text when the positive button is pressed. */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            mHasInput = true;
            mInputHint = hint;
            mInputPrefill = prefill;
            mAllowEmptyInput = allowEmptyInput;
            mInputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private final Builder mBuilder;
    private final TextView mContentView;
    private final EditText mInputEditText;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    protected MaterialDialog(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        Context context = builder.mContext;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        TextView titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setTextSize(18);
        titleView.setText(builder.mTitle);
        if (builder.mIconRes != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(builder.mIconRes, 0, 0, 0);
            titleView.setCompoundDrawablePadding(pad / 2);
        }
        titleView.setVisibility(TextUtils.isEmpty(builder.mTitle) && builder.mIconRes == 0 ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(context);
        mContentView = new TextView(context);
        mContentView.setId(android.R.id.message);
        mContentView.setPadding(0, pad / 2, 0, pad / 2);
        scroll.addView(mContentView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContent(builder.mContent);

        mInputEditText = new EditText(context);
        mInputEditText.setId(android.R.id.input);
        if (builder.mHasInput) {
            if (builder.mInputType != -1) {
                mInputEditText.setInputType(builder.mInputType);
            }
            mInputEditText.setHint(builder.mInputHint);
            mInputEditText.setText(builder.mInputPrefill);
            root.addView(mInputEditText);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        mNegativeButton = makeButton(context, android.R.id.button2, builder.mNegativeText, DialogAction.NEGATIVE);
        mPositiveButton = makeButton(context, android.R.id.button1, builder.mPositiveText, DialogAction.POSITIVE);
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        if (builder.mHasInput && !builder.mAllowEmptyInput) {
            mPositiveButton.setEnabled(!TextUtils.isEmpty(mInputEditText.getText()));
            mInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mPositiveButton.setEnabled(s.length() > 0);
                }
            });
        }

        setContentView(root);
        setCancelable(builder.mCancelable);
        setCanceledOnTouchOutside(builder.mCancelable);
    }

    private Button makeButton(Context context, int id, CharSequence text, final DialogAction action) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(v -> onButtonClicked(action));
        return button;
    }

    private void onButtonClicked(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (mBuilder.mInputCallback != null) {
                // The input callback runs before onPositive here. The library's positive click
                // calls onPositive first, then the input callback, then dismisses.
                mBuilder.mInputCallback.onInput(this, mInputEditText.getText());
            }
            if (mBuilder.mOnPositive != null) {
                mBuilder.mOnPositive.onClick(this, action);
            }
        } else if (action == DialogAction.NEGATIVE && mBuilder.mOnNegative != null) {
            mBuilder.mOnNegative.onClick(this, action);
        }
        if (mBuilder.mAutoDismiss) {
            dismiss();
        }
    }

    public void setContent(CharSequence content) {
        mContentView.setText(content);
        mContentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public TextView getContentView() {
        return mContentView;
    }

    public EditText getInputEditText() {
        return mInputEditText;
    }
}
