// Stand-in for XUI (com.xuexiang.xui): counts down on a button ("59s", "58s", ...), keeps it
// disabled meanwhile and restores its text and state at the end.
package com.xuexiang.xui.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownButtonHelper {

    private final TextView mButton;
    private final int mCountDownTime;
    private CountDownTimer mTimer;
    private CharSequence mOriginalText;

    /**
     * @param button        the button the count shows on
     * @param countDownTime seconds to count
     */
    public CountDownButtonHelper(TextView button, int countDownTime) {
        mButton = button;
        mCountDownTime = countDownTime;
    }

    public void start() {
        cancel();
        mOriginalText = mButton.getText();
        mButton.setEnabled(false);
        mButton.setText(mCountDownTime + "s");
        mTimer = new CountDownTimer(mCountDownTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int left = (int) ((millisUntilFinished + 999) / 1000);
                mButton.setText(left + "s");
            }

            @Override
            public void onFinish() {
                restore();
            }
        };
        mTimer.start();
    }

    private void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void restore() {
        mTimer = null;
        mButton.setEnabled(true);
        if (mOriginalText != null) {
            mButton.setText(mOriginalText);
        }
    }

    /** Stops a running count and gives the button back its text. */
    public void recycle() {
        if (mTimer != null) {
            cancel();
            restore();
        }
    }
}
