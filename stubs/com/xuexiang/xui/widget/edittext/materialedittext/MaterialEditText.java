// Stand-in for XUI (com.xuexiang.xui): an EditText with a validate() check. Without the real
// widget's regex attributes, the check is: not empty, and for phone or number input, digits only.
// A failed check puts an error on the field.
package com.xuexiang.xui.widget.edittext.materialedittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        if (!valid) {
            CharSequence hint = getHint();
            setError(hint != null && hint.length() > 0 ? hint : "?");
        } else {
            setError(null);
        }
        return valid;
    }
}
