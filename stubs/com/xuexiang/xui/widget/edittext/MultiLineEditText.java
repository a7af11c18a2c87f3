// Stand-in for XUI (com.xuexiang.xui): a multi-line EditText in place of the boxed one with a
// counter.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class MultiLineEditText extends EditText {
    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setGravity(Gravity.TOP | Gravity.START);
        setSingleLine(false);
    }

    /** The text typed so far. */
    public String getContentText() {
        return getText() == null ? "" : getText().toString();
    }
}
