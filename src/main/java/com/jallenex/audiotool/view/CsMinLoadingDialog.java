/*
 * Builds its whole layout in code, with no layout resource: a vertical, centred panel with a
 * rounded, translucent black background holds a 40dp spinner above a white message line. The
 * message is empty until updateMessage sets it from a string resource or a plain string, and
 * isLoading only mirrors isShowing.
 */
package com.jallenex.audiotool.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal loading dialog: a spinner over a one-line message. It cannot be cancelled by the
 * user; the code that shows it dismisses it.
 */
public class CsMinLoadingDialog extends Dialog {

    private final TextView tvMessage;

    public CsMinLoadingDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels with the screen density, so at density 2
        // the 16dp padding becomes 32 px.
        int pad = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setPadding(0, pad / 2, 0, 0);
        layout.addView(tvMessage);

        setContentView(layout);
        // Both calls are needed: the first blocks the back key and the second blocks touches
        // outside the panel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Clears the dialog window's own frame so that only the rounded panel shows.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void updateMessage(int resId) {
        tvMessage.setText(resId);
    }

    public void updateMessage(String message) {
        tvMessage.setText(message);
    }

    public boolean isLoading() {
        return isShowing();
    }
}
