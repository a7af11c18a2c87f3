// Stand-in for XUI (com.xuexiang.xui): how an input dialog's field is set up.
package com.xuexiang.xui.widget.dialog.strategy;

public class InputInfo {
    private final int mInputType;
    private final String mHint;
    private final String mPreFill;
    private final boolean mAllowEmptyInput;

    public InputInfo(int inputType, String hint, String preFill, boolean allowEmptyInput) {
        mInputType = inputType;
        mHint = hint;
        mPreFill = preFill;
        mAllowEmptyInput = allowEmptyInput;
    }

    public int getInputType() {
        return mInputType;
    }

    public String getHint() {
        return mHint;
    }

    public String getPreFill() {
        return mPreFill;
    }

    public boolean isAllowEmptyInput() {
        return mAllowEmptyInput;
    }
}
