// Stand-in for XUI (com.xuexiang.xui): an EditText with a validate() check: not empty, for phone or
// number input digits only, and matching the layout's met_regexp when it sets one. A failed check
// puts an error on the field: the layout's met_errorMessage, else the hint.
package com.xuexiang.xui.widget.edittext.materialedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {
    private String regexp;
    private String errorMessage;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        regexp = attribute(context, attrs, "met_regexp");
        errorMessage = attribute(context, attrs, "met_errorMessage");
    }

    /** A string attribute the app declares (res/values/attrs.xml), or null when the layout sets none. */
    private static String attribute(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    /** The text typed so far. */
    public String getEditValue() {
        return getText() == null ? "" : getText().toString();
    }

    public boolean validate() {
        String value = getEditValue().trim();
        boolean valid = !value.isEmpty();
        int inputClass = getInputType() & InputType.TYPE_MASK_CLASS;
        if (valid && (inputClass == InputType.TYPE_CLASS_PHONE || inputClass == InputType.TYPE_CLASS_NUMBER)) {
            valid = value.matches("\\d+");
        }
        if (valid && regexp != null) {
            valid = value.matches(regexp);
        }
        if (!valid) {
            CharSequence hint = getHint();
            // Uses EditText's own error popup. The library's MaterialEditText draws the error as
            // text below its underline.
            setError(errorMessage != null ? errorMessage : hint != null && hint.length() > 0 ? hint : "?");
        } else {
            setError(null);
        }
        return valid;
    }
}
